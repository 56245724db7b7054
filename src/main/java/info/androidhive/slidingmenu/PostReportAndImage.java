/*
 * onCreate turns away users who are not logged in, and otherwise chooses where the temp photo
 * lives. Photo clicks open a gallery/camera dialog, and every step after that goes through
 * onActivityResult: gallery copy or camera capture, then crop, then a decoded preview that sets
 * imageSelected. Submit checks the input and runs PostReportThread, which uploads the photo first
 * when one was chosen and then posts the report. The steps share mFileTemp, imageSelected and
 * dialogL.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.google.gson.Gson;
import com.miviren.next.utility.Utility;
import com.news.Data.UploadImageData;
import com.nex.panama.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * New report of the logged-in user: title, description and an optional photo (gallery or camera,
 * cropped). The photo is uploaded in chunks to uploadSnap as SignupActivity does, then the report
 * is posted with the returned URL (AddReport). Without a login the user is sent to log in.
 */
public class PostReportAndImage extends Activity implements View.OnClickListener {

	/**
	 * These request codes tell onActivityResult which step of the photo chain has returned.
	 */
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	// same name as SignupActivity's, which InternalStorageContentProvider serves to the camera
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private EditText titleEdittext, descriptionEdittext;
	private ImageView photoImageview;
	private Button submitButton;
	/**
	 * The one file every photo step reads or writes: the gallery copy, the camera output, crop
	 * input and output, and the upload source.
	 */
	private File mFileTemp;
	/**
	 * Set only after a cropped image decodes, and never cleared afterwards; it decides whether the
	 * report task uploads a photo.
	 */
	private boolean imageSelected = false;
	private int userId;
	/**
	 * Held in a field so that onPause can dismiss the dialog the running task showed.
	 */
	private ProgressDialog dialogL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager sessionManager = new SessionManager(this);
		if (!sessionManager.isLoggedIn()) {
			Toast.makeText(this, "Por favor iniciar sesi\u00f3n primero", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginPagesActivty.class));
			finish();
			// finish() alone would let the rest of onCreate run, so the method returns before the
			// layout and fields are set up.
			return;
		}
		userId = sessionManager.getUserId().get("userid");
		setContentView(R.layout.activity_post_report);
		setTitle(R.string.reporter_new_report_title);

		titleEdittext = (EditText) findViewById(R.id.report_title_edittext);
		descriptionEdittext = (EditText) findViewById(R.id.report_description_edittext);
		photoImageview = (ImageView) findViewById(R.id.report_photo_imageview);
		submitButton = (Button) findViewById(R.id.report_submit_button);
		photoImageview.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Uses the same mounted test as takePicture. When storage is not mounted, the camera
		// writes through the provider, which opens this exact getFilesDir() file.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause before any report was ever submitted.
		if (dialogL != null) {
			dialogL.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.report_photo_imageview) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("Choose From....");
			alertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openGallery();
				}
			});
			alertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					takePicture();
				}
			});
			alertDialog.show();
		} else if (v.getId() == R.id.report_submit_button) {
			// Trimmed, so a title or description made only of spaces counts as empty.
			String title = titleEdittext.getText().toString().trim();
			String description = descriptionEdittext.getText().toString().trim();
			com.nextstep.helper.Utility helper = new com.nextstep.helper.Utility();
			// The checks run in order (title, description, network), and only the first one that
			// fails is reported.
			if (title.length() == 0) {
				helper.showDialogConfirm(this, "Message", "Ingresar t\u00edtulo", true).show();
			} else if (description.length() == 0) {
				helper.showDialogConfirm(this, "Message", "Ingresar descripci\u00f3n", true).show();
			} else if (!Utility.isNetworkAvailable(this)) {
				Toast.makeText(this, "Por favor verifique en la red", Toast.LENGTH_SHORT).show();
			} else {
				// The title and description arrive in doInBackground as params[0] and params[1].
				new PostReportThread().execute(title, description);
			}
		}
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri;
			// Has to agree with onCreate's choice of mFileTemp, so that the crop step later finds
			// the picture the camera wrote.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			// If no camera app can take the intent, the dialog simply closes and nothing happens.
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step at any point leaves the state alone, so a photo chosen earlier stays
		// selected.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			// the picked image is copied to the temp file, which the crop screen reads and writes
			try {
				InputStream inputStream = getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
				SignupActivity.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				// The crop starts only after both streams are closed, so it reads the complete
				// copy.
				startCropImage();
			} catch (Exception e) {
				// A picked URI that cannot be opened or copied only shows this toast;
				// imageSelected does not change.
				Toast.makeText(this, "No se pudo abrir la imagen", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			// The camera has already written into mFileTemp, either directly or through the
			// provider, so nothing is read from data.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:
			if (data != null && data.getStringExtra("image-path") != null) {
				// The crop screen writes its result back to the path it was given, so decoding
				// mFileTemp shows the cropped picture.
				Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
				if (bitmap != null) {
					photoImageview.setImageBitmap(bitmap);
					imageSelected = true;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the temp photo to uploadSnap in Base64 chunks of at most 1 MiB under one name and
	 * returns the URL of the last chunk's answer, or null when the upload failed.
	 */
	private String uploadPhoto() {
		// chunkLength starts at 1 MiB and only shrinks, for the last chunk. For example, a 2.5 MiB
		// file is sent as 1 MiB, 1 MiB, then 0.5 MiB, which is three POSTs. An empty file sends
		// nothing and returns null.
		long fileSize = mFileTemp.length(), totalBytesRead = 0, chunkLength = 1024 * 1024;
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_ddHH_mm_ss");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The name is a GMT timestamp followed by the file name, and every chunk carries this same
		// name.
		String imagename = df.format(Calendar.getInstance().getTime()) + mFileTemp.getName();
		JSONParser jsonParser = new JSONParser();
		UploadImageData uploadResponse = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(mFileTemp);
			while (totalBytesRead < fileSize) {
				chunkLength = Math.min(chunkLength, fileSize - totalBytesRead);
				byte[] fileContent = new byte[(int) chunkLength];
				int read = 0;
				// A single read may return fewer bytes than asked for, so this loop keeps reading
				// until the chunk is full or the stream ends.
				while (read < chunkLength) {
					int n = fin.read(fileContent, read, (int) chunkLength - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				totalBytesRead = totalBytesRead + chunkLength;
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				// Each chunk is Base64-encoded on its own, which makes it about a third larger
				// than the raw bytes.
				pairs.add(new BasicNameValuePair("ent_snap_data", new String(Base64.encodeBase64(fileContent))));
				pairs.add(new BasicNameValuePair("ent_snap_name", imagename));
				String response = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_UploadImage,
						"POST", pairs);
				if (response == null) {
					// A request that fails stops the loop at once; chunks sent before it are not
					// taken back.
					return null;
				}
				// Each answer overwrites the previous one, so only the last chunk's errNum and URL
				// are checked below.
				uploadResponse = new Gson().fromJson(response, UploadImageData.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
			}
		}
		if (uploadResponse == null || uploadResponse.getErrNum() != 0) {
			return null;
		}
		return uploadResponse.getPicURL();
	}

	private class PostReportThread extends AsyncTask<String, Void, PostReportData> {
		/**
		 * Both upload failure and report failure return a null result; this flag tells
		 * onPostExecute which of the two happened.
		 */
		private boolean uploadFailed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute or
			// onPause dismisses it.
			dialogL = new Utility().GetProcessDialog(PostReportAndImage.this);
			dialogL.setCancelable(false);
			dialogL.show();
		}

		@Override
		protected PostReportData doInBackground(String... params) {
			// Without a photo, image_urls is sent as an empty string.
			String imageUrl = "";
			if (imageSelected) {
				imageUrl = uploadPhoto();
				if (imageUrl == null) {
					uploadFailed = true;
					return null;
				}
			}
			Map<String, String> kvPairs = new HashMap<String, String>();
			kvPairs.put("Uid", "" + userId);
			kvPairs.put("title", params[0]);
			kvPairs.put("description", params[1]);
			kvPairs.put("image_urls", imageUrl);
			kvPairs.put("video_url", "");
			kvPairs.put("dt", Utility.getCurrentDateTimeString());
			try {
				String response = Utility.doPost(Utility.ServerUrl + "AddReport", kvPairs);
				// If the post or the parse throws, the result is null and onPostExecute shows the
				// timeout toast.
				return new Gson().fromJson(response, PostReportData.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(PostReportData result) {
			super.onPostExecute(result);
			if (dialogL != null) {
				dialogL.dismiss();
			}
			if (uploadFailed) {
				new com.nextstep.helper.Utility().showDialogConfirm(PostReportAndImage.this,
						"Message", "Imagen Subida fallida ", true).show();
			} else if (result == null) {
				Toast.makeText(PostReportAndImage.this, "Solicite Tiempo de espera",
						Toast.LENGTH_SHORT).show();
			} else if (result.errNum == 0) {
				Toast.makeText(PostReportAndImage.this, result.errMsg, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				new com.nextstep.helper.Utility().showDialogConfirm(PostReportAndImage.this,
						"Message", result.errMsg, true).show();
			}
		}
	}

	/** Answer of AddReport. */
	static class PostReportData {
		/**
		 * Gson fills these fields from JSON keys of the same names.
		 */
		int errNum;
		String errMsg;
	}
}
