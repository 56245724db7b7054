/*
 * Holds one image size's address and pixel dimensions, read once from JSON and unchanged
 * afterwards.
 */
package com.taltero.news.cmn;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One size of an attachment's image.
 */
public class AttachmentType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mUrl;
	private int mWidth;
	private int mHeight;

	/**
	 * Built from a size of the WordPress "images" object: {"url":..,"width":..,"height":..}.
	 */
	public AttachmentType(JSONObject jsonObject) throws JSONException {
		// url is required and throws JSONException when absent; width and height fall back to 0,
		// so such a size never counts as wide enough for a positive screen width.
		mUrl = jsonObject.getString("url");
		mWidth = jsonObject.optInt("width");
		mHeight = jsonObject.optInt("height");
	}

	public String getUrl() {
		return mUrl;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
