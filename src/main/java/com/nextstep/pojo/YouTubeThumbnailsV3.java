/*
 * Gson fills _default from the answer's "default" thumbnail through the SerializedName mapping;
 * thumbnail sizes with other keys are not read.
 */
package com.nextstep.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The "thumbnails" of a YouTube snippet (Gson); "default" is a Java keyword.
 */
public class YouTubeThumbnailsV3 {

	@SerializedName("default")
	private YouTubeThumbnailV3 _default;

	public YouTubeThumbnailV3 get_default() {
		return _default;
	}
}
