/*
 * Stateless helpers: each call builds and returns its own result, so instances can be created
 * freely. One bitmap path scales through ScalingUtilities for previews, the other decodes at full
 * size and turns the image upright from its EXIF orientation. The rest build progress and exit
 * dialogs.
 */
package net.londatiga.android.twitpic;

import java.io.IOException;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.example.constant.Ultilities;
import com.nextstep.helper.ScalingUtilities;
import com.nextstep.helper.ScalingUtilities.ScalingLogic;

/**
 * Image and dialog helpers of the photo share screens.
 */
public class Utilities {

	/**
	 * Size of the photo preview on the Facebook share screen: {height, width}, the full screen
	 * width and half the screen height.
	 */
	public int[] getImageHeightAndWidthForShareOnFaceBook(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Returns height first: a 1080x1920 portrait screen gives {960, 1080}.
		return new int[] { metrics.heightPixels / 2, metrics.widthPixels };
	}

	/**
	 * The image file decoded and scaled to width x height by the scaling logic, or null when the
	 * file cannot be decoded.
	 */
	public Bitmap getResizeBitMapFromSdCard(String path, int width, int height, ScalingLogic scalingLogic) {
		Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, width, height, scalingLogic);
		if (unscaledBitmap == null) {
			return null;
		}
		Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, width, height, scalingLogic);
		// Once the scaled copy exists the intermediate bitmap is recycled, so only the result
		// stays in memory.
		unscaledBitmap.recycle();
		return scaledBitmap;
	}

	/**
	 * A progress dialog for the activity, not shown yet.
	 */
	public Dialog showProgressDialog(Activity activity) {
		return new Ultilities().GetProcessDialog(activity);
	}

	/**
	 * The image file decoded at full size and turned upright by its EXIF orientation.
	 */
	public Bitmap showImageWithoutRotetion(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// degrees stays 0 when the EXIF data cannot be read, and for every orientation except the
		// three pure rotations below, mirrored ones included; the decoded bitmap is then returned
		// as it is.
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 or 270 degrees the sides swap: a 4000x3000 image becomes 3000x4000.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can return its input, so the source is recycled only when a new bitmap was
		// made; the returned bitmap is never recycled.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * Shows the message in an alert whose OK button closes the activity.
	 */
	public void displayMessageAndExit(final Activity activity, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// Back cannot dismiss the dialog, so OK is the only way out, and it always closes the
		// activity.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		builder.create().show();
	}
}
