/*
 * Loads a bitmap for one URL off the UI thread and shows it in the given ImageView. The offline
 * cache is tried first. On a miss, a thumbnail comes from ImageUtil's URL helper, while a full
 * image is read from a URL stream and fitted to the screen width.
 */
package com.taltero.news.wordpress;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FetchImageByUrl extends AsyncTask<String, Void, Bitmap> {

	private boolean mIsThumbnail;
	private int mScreenWidth;
	private ImageView mImageView;

	public FetchImageByUrl(ImageView imageView, int screenWidth,
			boolean isThumbnail) {
		this.mImageView = imageView;
		this.mScreenWidth = screenWidth;
		this.mIsThumbnail = isThumbnail;
	}

	@Override
	protected Bitmap doInBackground(String... imageUrl) {
		// Only the first URL passed to execute is used.
		String url = imageUrl[0];
		Bitmap image = null;
		try {
			image = ManagerOffline.getInstance().loadBitmapsFromCache(url);

			if (mIsThumbnail) {
				if (image == null) {
					image = ImageUtil.createThumbBitmapFromUrl(url);
				}
			} else {
				if (image == null) {
					InputStream in = new URL(url).openStream();
					image = ImageUtil
							.fixBitmapForSpecificScreen(in, mScreenWidth, url);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any failure is only logged and leaves image null.
			e.printStackTrace();
		}
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// Runs on the UI thread; a null bitmap from a failed load is set as well.
		mImageView.setImageBitmap(result);
	}

}
