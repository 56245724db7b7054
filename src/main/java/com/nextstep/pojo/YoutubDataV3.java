/*
 * Root object that Gson builds from a list answer; items stays null when the answer has no items
 * array.
 */
package com.nextstep.pojo;

import java.util.ArrayList;

/**
 * A YouTube Data API v3 list answer (Gson).
 */
public class YoutubDataV3 {

	private ArrayList<YotubeItemV3> items;

	public ArrayList<YotubeItemV3> getItems() {
		return items;
	}
}
