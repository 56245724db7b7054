/*
 * Both public methods decode a stream with BitmapFactory, scale the result to a target width
 * keeping the aspect ratio, hand the scaled bitmap to ManagerOffline's cache and return it. The
 * stream they read is closed even when decoding throws.
 */
package com.taltero.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltero.news.offline.ManagerOffline;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads post images in the two sizes the screens use and keeps each in the image cache under
 * its URL.
 */
public class ImageUtil {

	/**
	 * The width of a list thumbnail, in pixels.
	 */
	private static final int THUMBNAIL_WIDTH = 150;

	public static Bitmap createThumbBitmapFromUrl(String url) throws IOException {
		// The caller's url is both the download address and the cache key.
		InputStream in = new URL(url).openStream();
		try {
			return scaleAndSave(BitmapFactory.decodeStream(in), THUMBNAIL_WIDTH, url);
		} finally {
			in.close();
		}
	}

	/**
	 * The image stretched or shrunk to the screen width, keeping its proportions.
	 */
	public static Bitmap fixBitmapForSpecificScreen(InputStream in, int screenWidth, String url) throws IOException {
		try {
			return scaleAndSave(BitmapFactory.decodeStream(in), screenWidth, url);
		} finally {
			in.close();
		}
	}

	/**
	 * Null when the stream held no image.
	 */
	private static Bitmap scaleAndSave(Bitmap original, int width, String url) {
		if (original == null) {
			return null;
		}
		// Integer math: a 600x400 image scaled to width 150 gets height 400*150/600 = 100;
		// Math.max keeps a very wide image at least one pixel tall.
		int height = Math.max(1, original.getHeight() * width / original.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
		ManagerOffline.getInstance().saveBitmapToCache(url, scaled);
		return scaled;
	}
}
