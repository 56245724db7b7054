/*
 * Turns a bitmap into bytes. The quality value 100 is ignored here, because PNG is always
 * lossless.
 */
package com.mani.volleydemo.util;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * Encodes the bitmap as PNG, so BitmapFactory.decodeByteArray gives it back unchanged.
	 */
	public static byte[] convertBitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
}
