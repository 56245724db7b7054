/*
 * Pairs one video's id with its snippet; Gson fills both fields from a single entry of the
 * answer's items array.
 */
package com.nextstep.pojo;

/**
 * One video of a YouTube Data API v3 list answer (Gson).
 */
public class YotubeItemV3 {

	private YotubeIdV3 id;
	private YouTubeDataItemV3 snippet;

	public YotubeIdV3 getId() {
		return id;
	}

	public YouTubeDataItemV3 getSnippet() {
		return snippet;
	}
}
