/*
 * Holds the image address that Gson reads from one thumbnail object.
 */
package com.nextstep.pojo;

/**
 * One thumbnail of a YouTube snippet (Gson).
 */
public class YouTubeThumbnailV3 {

	private String url;

	public String getUrl() {
		return url;
	}
}
