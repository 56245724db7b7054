/*
 * Instance helpers that the screens create on demand. They share no state. Every size getter
 * derives its numbers from the screen width in pixels through getScreenWidth. Dialog and request
 * methods forward to Ultilities and JSONParser. The file methods create, read, write and delete
 * under the external storage directory.
 */
package com.nextstep.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.example.constant.JSONParser;
import com.example.constant.Ultilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Helpers of the screens: sizes from the screen width, dialogs, image files and requests.
 */
public class Utility {

	public Utility() {
	}

	/**
	 * The current date and time in GMT as "yyyy-MM-dd HH:mm:ss": the date and the time are
	 * separated by a space.
	 */
	public String getCurrentGmtTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Forced to GMT so the value does not depend on the device time zone: a device at UTC+2
		// showing 14:00 gets 12:00.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	/**
	 * Loads a new banner into the ad view.
	 */
	public static void LoadAd(AdView adView) {
		// Each call builds a new default request, so calling it again asks for a new ad.
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * The LatestProgram request parameters from {time, day name}.
	 */
	public List<NameValuePair> getCurrentParamsList(String[] params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// params needs at least two entries or this throws ArrayIndexOutOfBoundsException; any
		// extra entries are left out.
		list.add(new BasicNameValuePair("time", params[0]));
		list.add(new BasicNameValuePair("day", params[1]));
		return list;
	}

	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		// Returns null on any failure or empty response, as JSONParser does.
		return new JSONParser().makeHttpRequest(url, method, params);
	}

	public AlertDialog showDialogConfirm(Activity activity, String title, String message, boolean flag) {
		return new Ultilities().showDialogConfirm(activity, title, message, flag);
	}

	public ProgressDialog GetProcessDialog(Activity activity) {
		return new Ultilities().GetProcessDialog(activity);
	}

	/**
	 * Profile photo size {height, width}: a square of a third of the screen width.
	 */
	public int[] getHeigthandwidthForProFileImage(Activity activity) {
		// A 1080-pixel-wide screen gives 360 x 360, and integer division drops any remainder.
		int side = getScreenWidth(activity) / 3;
		return new int[] { side, side };
	}

	/**
	 * Report image size {width, height}: the screen width at a 4:3 ratio.
	 */
	public int[] getHeigthandwidthRepotImages(Activity activity) {
		int width = getScreenWidth(activity);
		// 1080 pixels gives 1080 x 810.
		return new int[] { width, width * 3 / 4 };
	}

	/**
	 * Size of the big image area of a report row {height, width}, the same as a report image.
	 */
	public int[] getImageHeightAndWidthForBigImageLayout(Activity activity) {
		int[] image = getHeigthandwidthRepotImages(activity);
		// The order is swapped to {height, width}, so 1080 pixels gives {810, 1080}.
		return new int[] { image[1], image[0] };
	}

	/**
	 * Size of the reporter's photo in a report row {width, height}: a square of a sixth of the
	 * screen width.
	 */
	public int[] getImageHeightAndWidthForProfilePic(Activity activity) {
		// 1080 pixels gives 180 x 180.
		int side = getScreenWidth(activity) / 6;
		return new int[] { side, side };
	}

	/**
	 * Margins of the like and comment buttons {top, right}: just below a report image, a
	 * twentieth of the screen width from the right edge.
	 */
	public int[] getImageHeightAndWidthForlikeandcomentbutton(Activity activity) {
		// 1080 pixels gives {810, 54}, which places the buttons at the lower edge of the image.
		return new int[] { getHeigthandwidthRepotImages(activity)[1], getScreenWidth(activity) / 20 };
	}

	public RelativeLayout.LayoutParams getRelativelayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	/**
	 * Writes the bitmap to the file as JPEG.
	 */
	public void writeBitmapTOFile(File file, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 gives the least JPEG loss, and an existing file is overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The image file decoded as a bitmap, or null when it cannot be decoded.
	 */
	public Bitmap showImage(String path) {
		// Decodes at full size with no sampling, unlike ScalingUtilities.decodeFile.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The directory of that name on the external storage, created when missing.
	 */
	public File GetPathOFDirectory(String directory) {
		File dir = new File(Environment.getExternalStorageDirectory(), directory);
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories, and the path is returned whether or
			// not the create worked.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Deletes the directory with everything in it. Returns whether it is gone.
	 */
	public boolean deleteNon_EmptyDir(File dir) {
		// listFiles gives null for a plain file or an unreadable directory, so a file goes
		// straight to delete. Children go first because only an empty directory can be deleted.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteNon_EmptyDir(child);
			}
		}
		// Only the top-level result is returned, and a child that could not be deleted makes this
		// delete fail too.
		return dir.delete();
	}

	private int getScreenWidth(Activity activity) {
		// This is the width in the current orientation, so the same device gives different sizes
		// in landscape.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
