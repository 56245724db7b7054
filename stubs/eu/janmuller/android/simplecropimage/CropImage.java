// Stand-in for simple-crop-image's CropImage Activity: shows the image at "image-path" with the
// centred aspectX:aspectY crop frame; Save writes the cropped image back to that path and returns it.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

	private static final String IMAGE_PATH = "image-path";
	private static final String SCALE = "scale";
	private static final String ASPECT_X = "aspectX";
	private static final String ASPECT_Y = "aspectY";

	/** Longest side the image is decoded at; larger images are subsampled. */
	private static final int MAX_SIDE = 2048;

	private String mImagePath;
	private Bitmap mBitmap;
	private Rect mCropRect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mImagePath = intent.getStringExtra(IMAGE_PATH);
		int aspectX = intent.getIntExtra(ASPECT_X, 0);
		int aspectY = intent.getIntExtra(ASPECT_Y, 0);
		boolean scale = intent.getBooleanExtra(SCALE, true);

		mBitmap = mImagePath == null ? null : decode(mImagePath, MAX_SIDE);
		if (mBitmap == null) {
			Toast.makeText(this, "No se pudo abrir la imagen", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropRect = centredCrop(mBitmap.getWidth(), mBitmap.getHeight(), aspectX, aspectY);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(new CropView(this, scale), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(this);
		cancel.setText("Cancelar");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button save = new Button(this);
		save.setText("Guardar");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/** The largest rectangle of ratio aspectX:aspectY centred in the image; the whole image without an aspect. */
	private static Rect centredCrop(int width, int height, int aspectX, int aspectY) {
		if (aspectX <= 0 || aspectY <= 0) {
			return new Rect(0, 0, width, height);
		}
		int cropWidth = width;
		int cropHeight = (int) ((long) width * aspectY / aspectX);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) ((long) height * aspectX / aspectY);
		}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;
		return new Rect(left, top, left + cropWidth, top + cropHeight);
	}

	/** Decodes through a stream (not decodeFile) and subsamples to at most maxSide; null when unreadable. */
	public static Bitmap decode(String path, int maxSide) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeStream(path, options);
			int side = Math.max(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (side / options.inSampleSize > maxSide) {
				options.inSampleSize *= 2;
			}
			return decodeStream(path, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decodeStream(String path, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private void save() {
		Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
		String name = mImagePath.toLowerCase();
		Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(mImagePath);
			cropped.compress(format, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "No se pudo guardar la imagen", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (cropped != mBitmap) {
				cropped.recycle();
			}
		}
		Intent result = new Intent();
		result.putExtra(IMAGE_PATH, mImagePath);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Draws the image fitted into the view (at its own size when "scale" is false) and darkens
	 * everything outside the crop frame.
	 */
	private class CropView extends View {

		private final boolean mScale;
		private final Paint mShade = new Paint();
		private final Paint mFrame = new Paint();
		private final Paint mImage = new Paint(Paint.FILTER_BITMAP_FLAG);

		CropView(Context context, boolean scale) {
			super(context);
			mScale = scale;
			mShade.setColor(0x99000000);
			mFrame.setColor(Color.WHITE);
			mFrame.setStyle(Paint.Style.STROKE);
			mFrame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mBitmap == null) {
				return;
			}
			float factor = 1f;
			if (mScale) {
				factor = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
			}
			float left = (getWidth() - mBitmap.getWidth() * factor) / 2;
			float top = (getHeight() - mBitmap.getHeight() * factor) / 2;
			RectF image = new RectF(left, top, left + mBitmap.getWidth() * factor, top + mBitmap.getHeight() * factor);
			canvas.drawBitmap(mBitmap, null, image, mImage);
			RectF crop = new RectF(left + mCropRect.left * factor, top + mCropRect.top * factor,
					left + mCropRect.right * factor, top + mCropRect.bottom * factor);
			canvas.drawRect(image.left, image.top, image.right, crop.top, mShade);
			canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, mShade);
			canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, mShade);
			canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, mShade);
			canvas.drawRect(crop, mFrame);
		}
	}
}
