/*
 * Carries a video's title, publish time and thumbnails as Gson reads them from the snippet object;
 * a field stays null when the answer lacks it.
 */
package com.nextstep.pojo;

/**
 * The "snippet" of a YouTube item (Gson); publishedAt starts with the date, "yyyy-MM-dd".
 */
public class YouTubeDataItemV3 {

	private String title;
	private String publishedAt;
	private YouTubeThumbnailsV3 thumbnails;

	public String getTitle() {
		return title;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public YouTubeThumbnailsV3 getThumbnails() {
		return thumbnails;
	}
}
