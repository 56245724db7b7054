/*
 * Works in two steps that must use the same ScalingLogic. decodeFile first reads only the image
 * bounds, then decodes at a sample size from calculateSampleSize, which saves memory before any
 * scaling. createScaledBitmap then draws the decoded image into a new bitmap. It takes the source
 * part from calculateSrcRect and the target size from calculateDstRect, so the sampling and the
 * final crop or fit agree.
 */
package com.nextstep.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales images to a destination size, either cropping to fill it or fitting inside
 * it.
 */
public class ScalingUtilities {

	/**
	 * CROP fills the destination size and cuts the overflow evenly from both sides; FIT keeps the
	 * whole image and its aspect ratio inside the destination size.
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Decodes the file with the largest sample size that still leaves the image big enough for the
	 * destination size. Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Bounds of zero or less mean the file is missing or is not an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// BitmapFactory may round this down to a power of two, so the decoded image can come out
		// larger than the plain ratio suggests.
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight,
				scalingLogic);
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A new bitmap of the image scaled by the scaling logic: exactly dstWidth x dstHeight for CROP,
	 * at most that size with the image's aspect ratio for FIT.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight,
				scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight,
				scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		// The side that decides the scale: for CROP the one that is cut least, for FIT the one
		// that fills the destination.
		boolean srcWider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
		// For a 4000x3000 source and an 800x800 destination, the source is wider. FIT divides the
		// width to get 5, while CROP divides the height to get 3. A source smaller than the
		// destination gives 0, which is raised to 1.
		if (srcWider == (scalingLogic == ScalingLogic.FIT)) {
			return Math.max(1, srcWidth / dstWidth);
		}
		return Math.max(1, srcHeight / dstHeight);
	}

	static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			float srcAspect = (float) srcWidth / srcHeight;
			float dstAspect = (float) dstWidth / dstHeight;
			if (srcAspect > dstAspect) {
				// For 4000x3000 into 800x800, the kept width is 3000 and the left edge is 500,
				// giving a rect from 500 to 3500 across the full height.
				int srcRectWidth = (int) (srcHeight * dstAspect);
				int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			}
			// For 3000x4000 into 800x800, the kept height is 3000 and the top edge is 500, so the
			// middle rows are kept.
			int srcRectHeight = (int) (srcWidth / dstAspect);
			int srcRectTop = (srcHeight - srcRectHeight) / 2;
			return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
		}
		// FIT always draws the whole source.
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			float srcAspect = (float) srcWidth / srcHeight;
			float dstAspect = (float) dstWidth / dstHeight;
			if (srcAspect > dstAspect) {
				// For 4000x3000 into 800x800 this gives 800x600. The max keeps a very wide image
				// from getting zero height.
				return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
			}
			return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
		}
		// CROP always fills exactly dstWidth x dstHeight.
		return new Rect(0, 0, dstWidth, dstHeight);
	}
}
