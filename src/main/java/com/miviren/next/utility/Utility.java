/*
 * Helpers of the reporter screens. The static methods are called directly, while the instance
 * methods forward to the helper classes in com.example.constant and com.nextstep.helper. The
 * request and download methods block until the network answers, so they must run off the UI
 * thread.
 */
package com.miviren.next.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.constant.CommanConstant;
import com.example.constant.Ultilities;

/**
 * Helpers of the reporter screens: requests, dates, share image files and dialogs.
 */
public class Utility {

	/**
	 * Read once when the class loads, so a later change to CommanConstant.hosturl is not seen
	 * here.
	 */
	public static String ServerUrl = CommanConstant.hosturl;

	public Utility() {
	}

	/**
	 * Posts the parameters to the url as a form and returns the response body, or null when the
	 * server sends none.
	 */
	public static String doPost(String url, Map<String, String> params) throws ClientProtocolException, IOException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field, and an empty map sends an empty body.
		for (Map.Entry<String, String> param : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpEntity entity = httpClient.execute(httpPost).getEntity();
			// The body is read before the finally block shuts the client down. Network and
			// protocol errors are thrown to the caller rather than caught.
			return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return Ultilities.isNetworkAvailable(context);
	}

	/**
	 * The current local date and time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDateTimeString() {
		// Uses the device's default time zone, unlike getCurrentGmtTime in the nextstep helper.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * The file of that name in the directory of that name on the external storage; the directory
	 * is created when missing.
	 */
	public File createFile(String dirName, String fileName) {
		// Creates the directory as a side effect even when only the path is wanted; the file
		// itself is not created.
		File dir = new com.nextstep.helper.Utility().GetPathOFDirectory(dirName);
		return new File(dir, fileName);
	}

	/**
	 * Downloads the image at the url and writes it to the file as JPEG. Returns whether the file
	 * was written.
	 */
	public static boolean addBitmapToSdCardFromURL(String url, File file) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = new URL(url).openStream();
			// decodeStream gives null for data that is not an image, which returns false before
			// any file is opened.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return false;
			}
			out = new FileOutputStream(file);
			// Re-encodes as JPEG whatever the source format was, so any transparency is lost.
			// compress returns false when encoding fails.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed on every path, including the early false return.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public ProgressDialog GetProcessDialog(Activity activity) {
		return new Ultilities().GetProcessDialog(activity);
	}

	/**
	 * The date-time value rewritten from one pattern to another, for example "14:30" from "HH:mm"
	 * to "hh:mm a" gives "02:30 PM". A value that does not match fromPattern is returned as it is.
	 */
	public static String changeDateTimeFormate(String value, String fromPattern, String toPattern) {
		try {
			// parse reads from the start and ignores trailing text, so "14:30:59" with "HH:mm"
			// still becomes "02:30 PM".
			Date date = new SimpleDateFormat(fromPattern).parse(value);
			return new SimpleDateFormat(toPattern).format(date);
		} catch (ParseException e) {
			return value;
		}
	}
}
