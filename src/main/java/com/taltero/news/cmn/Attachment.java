/*
 * Parses an attachment's images object into a map from size name to AttachmentType and picks sizes
 * from it for the screens. The LinkedHashMap keeps sizes in the order the JSON keys were iterated,
 * and that order settles ties in the slider choice.
 */
package com.taltero.news.cmn;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image attached to a post, with the sizes WordPress made of it ("full", "medium",
 * "thumbnail", ...).
 */
public class Attachment implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String MEDIUM_SIZE = "medium";

	private LinkedHashMap<String, AttachmentType> mSizes = new LinkedHashMap<String, AttachmentType>();

	/**
	 * An attachment without an "images" object has no sizes.
	 */
	public Attachment(JSONObject jsonObject) throws JSONException {
		JSONObject images = jsonObject.optJSONObject("images");
		if (images != null) {
			Iterator<String> names = images.keys();
			while (names.hasNext()) {
				String name = names.next();
				// A value that is not an object is skipped instead of failing the whole
				// attachment.
				JSONObject size = images.optJSONObject(name);
				if (size != null) {
					mSizes.put(name, new AttachmentType(size));
				}
			}
		}
	}

	/**
	 * Null when WordPress made no medium size.
	 */
	public AttachmentType getMediumSize() {
		return mSizes.get(MEDIUM_SIZE);
	}

	/**
	 * The smallest size at least as wide as the screen; when every size is narrower, the widest.
	 * Null only when there is no size at all.
	 */
	public AttachmentType giveMeBestAttachmentForSliderWidth(int screenWidth) {
		AttachmentType best = null;
		AttachmentType widest = null;
		for (Map.Entry<String, AttachmentType> entry : mSizes.entrySet()) {
			AttachmentType size = entry.getValue();
			// Example with widths 150, 300, 768 and 1024: a screen of 720 lets 768 and 1024
			// qualify and keeps 768 as the smaller; a screen of 1280 lets none qualify and returns
			// 1024 as the widest. Between equal widths the first one met wins.
			if (size.getWidth() >= screenWidth && (best == null || size.getWidth() < best.getWidth())) {
				best = size;
			}
			if (widest == null || size.getWidth() > widest.getWidth()) {
				widest = size;
			}
		}
		return best != null ? best : widest;
	}
}
