/*
 * Holds the video id that Gson fills from the id object of one list item.
 */
package com.nextstep.pojo;

/**
 * The "id" of a YouTube item (Gson).
 */
public class YotubeIdV3 {

	private String videoId;

	public String getVideoId() {
		return videoId;
	}
}
