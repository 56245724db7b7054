/*
 * Lets a user register an account: it collects name, email and password, optionally adds a cropped
 * profile photo, validates the form, posts it to a signup service and stores the returned user id
 * in the session. A photo is picked from the gallery or the camera into the temp file mFileTemp,
 * cropped, resized by a background task, and then marked by imageuploadflag. On submit, a marked
 * photo is first uploaded in Base64 chunks by UploadimgeService. When that upload succeeds, it
 * stores imageurl and then runs the same validation and signupService that an unmarked submit runs
 * directly. Form values pass through the username, lastname, useremail and userPassword fields,
 * which the UI thread fills before signupService reads them in the background.
 */
package info.androidhive.slidingmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.branenex.nex.MainActivity;
import com.google.gson.Gson;
import com.news.Data.SignUpData;
import com.news.Data.UploadImageData;
import com.nex.panama.R;
import com.nextstep.helper.Utility;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignupActivity extends Activity implements View.OnClickListener {

	private LinearLayout mActionBarCustom;
	Button btnSubmit,button;

	EditText fname, lname, email, Password, confirmPassword;
	ImageView nex_logo1;
	Switch switch1;
	TextView textview;
	private Ultilities utility;
	/**
	 * Sent unchanged as the Device_Type parameter of every signup request.
	 */
	private String devicetype = "2";
	/**
	 * imageurl holds the picture URL from a successful upload and is sent as profilePic; it stays
	 * null when no photo was uploaded. imagename is the dated name built for the upload.
	 */
	String imageurl,imagename;

	/**
	 * These request codes are passed to startActivityForResult and matched again in
	 * onActivityResult to pick the next step.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	/**
	 * One shared file that the gallery copy, camera capture, crop and resize all write to and that
	 * the upload reads; onCreate chooses its location.
	 */
	private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set true once a cropped photo has been handed to the resize task. Nothing in this class
	 * clears it, so every later submit uploads the photo before signing up.
	 */
	Boolean imageuploadflag=false;
	/**
	 * signupService shows and cancels progressDialog, and UploadimgeService replaces it with a new
	 * instance. mdialog belongs only to the image-processing task.
	 */
	private ProgressDialog progressDialog,mdialog;
	private SignUpData responseSignUp;
	private String username, lastname, useremail, userPassword,
			userConfirmPassword,Countryvalue,Cityvalue,PostCodevalue;
	private int errorCode;
	private Integer	Newslettervalue;

	byte[] byteArray;
	private String url;
	JSONParser jsonParser;

	private static final String TAG = "SignupActivity";
	private static String mDebugTag = TAG;
	private static boolean mDebugLog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signupnew);

		initComponent();
		utility = new Ultilities();
		progressDialog = utility.GetProcessDialog(this);
		initActionbar();

		// The one font loaded from assets is applied to every input field and to the submit
		// button.
		Typeface helvLightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelvLight Regular.ttf");
		email.setTypeface(helvLightTypeface);
		fname.setTypeface(helvLightTypeface);
		lname.setTypeface(helvLightTypeface);
		Password.setTypeface(helvLightTypeface);
		confirmPassword.setTypeface(helvLightTypeface);
		btnSubmit.setTypeface(helvLightTypeface);

		// takePicture repeats this same mounted-storage check, so the camera output URI matches
		// the file chosen here.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		}
		else {
		    mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		// Tapping the logo image offers a choice of gallery or camera; both paths end in
		// startCropImage on mFileTemp.
		nex_logo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignupActivity.this);
				alertDialog.setMessage("Choose From....");
				alertDialog.setPositiveButton("Gallery", new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openGallery();
						
					}
				});
				alertDialog.setNegativeButton("Camera", new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						takePicture();
						
					}
				});
				alertDialog.show();
			}
		});
		jsonParser = new JSONParser();
		try {
			// Submit clicks go to this activity's onClick, which switches on the view id.
			btnSubmit.setOnClickListener(SignupActivity.this);
		} catch (Exception e) {
		}
	}

	/**
	 * Tiles the navigation-bar bitmap as the background and replaces the title and home icon with
	 * a custom layout.
	 */
	private void initActionbar() {
		ActionBar actionBar = getActionBar();
		BitmapDrawable bg = (BitmapDrawable) getResources().getDrawable(
				R.drawable.login_navigationbar);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bg);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		mActionBarCustom = (LinearLayout) getLayoutInflater().inflate(
				R.layout.withoutbutton_actionbar, null);
		actionBar.setCustomView(mActionBarCustom);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	private void initComponent() {

		btnSubmit = (Button) findViewById(R.id.signup);

		fname = (EditText) findViewById(R.id.firstname);
		lname = (EditText) findViewById(R.id.lastname);
		email = (EditText) findViewById(R.id.email);
		Password = (EditText) findViewById(R.id.password);
		confirmPassword = (EditText) findViewById(R.id.confirmpassword);
		nex_logo1 = (ImageView) findViewById(R.id.nex_logo1);

	}

	/**
	 * The five not-empty checks share one shape. Each returns true for a non-null, non-empty
	 * string; otherwise it shows a confirm dialog with a field-specific message and returns false.
	 */
	private boolean isNameNOtEmpty(String name) {
		boolean nameisvalid;
		if (name != null && name.length() > 0) {
			nameisvalid = true;

		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message", "Ingresar nombre", true).show();
			logDebug(" signup  onClick username1 " + fname);
		}
		return nameisvalid;
	}

	private boolean isLastNameNOtEmpty(String name) {

		boolean nameisvalid;
		if (name != null && name.length() > 0) {
			nameisvalid = true;

		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message", "Ingresar apellido", true).show();
			logDebug(" signup  onClick username2 " + lname);
		}
		return nameisvalid;

	}

	private boolean isEmailNOtEmpty(String name) {

		boolean nameisvalid;
		if (name != null && name.length() > 0) {
			nameisvalid = true;

		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message", "Email es necesario", true).show();

		}
		return nameisvalid;
	}

	private boolean isPasswordNOtEmpty(String name) {

		boolean nameisvalid;
		if (name != null && name.length() > 0) {

			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message", "Se requiere una contraseña", true).show();
		}
		return nameisvalid;
	}

	private boolean isConfirmPasswordNOtEmpty(String name) {

		boolean nameisvalid;
		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message", "Confirmar contraseña es requerida", true).show();

		}
		return nameisvalid;
	}

	/**
	 * Returns false without a dialog if either value is empty. In the validation chains that case
	 * cannot arise, because the empty checks run first and stop the && chain.
	 */
	private boolean isPasswordMatch(String password, String confirmPassword) {

		boolean nameisvalid = false;
		if (password != null && password.length() > 0
				&& confirmPassword != null && confirmPassword.length() > 0) {
			if (password.equals(confirmPassword)) {

				nameisvalid = true;
			} else {
				nameisvalid = false;
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm(this,"Message ", " La contraseña ingresada no coincide ", true).show();
			}
		}

		return nameisvalid;
	}

	public boolean isEmailValid(String email){
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        } else {
        	Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this,"Message ", "Por favor ingresar un email válido", true).show();
        	  Toast.makeText(this, "Por favor ingresar un email válido", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

	/**
	 * All debug output goes through here and is written only while mDebugLog is true.
	 */
	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(mDebugTag, msg);
		}
	}

	public void onClick(View v) {

			switch (v.getId()) {
			case R.id.signup:
				// When a photo is ready, the upload runs first, and its onPostExecute does the
				// validation and the signup; the keyboard is not hidden on this path.
				if(imageuploadflag){
					new UploadimgeService().execute();
				}else{
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// hiding keyb
				imm.hideSoftInputFromWindow(fname.getWindowToken(), 0);
				// The trimmed values go into fields that signupService reads on its background
				// thread, so they must be set before execute is called.
				try {
					username = fname.getText().toString().trim();
					lastname = lname.getText().toString().trim();
					useremail = email.getText().toString().trim();
					userPassword = Password.getText().toString().trim();
					userConfirmPassword = confirmPassword.getText().toString()
							.trim();

					logDebug(" signup  onClick username " + username);
					logDebug(" signup onClick useremail " + useremail);
				} catch (Exception e) {
				}
				// && stops at the first failing check, so only that field's dialog appears; the
				// empty checks guard isPasswordMatch and isEmailValid.
				if (isNameNOtEmpty(username)
						&& isLastNameNOtEmpty(lastname)
						&& isEmailNOtEmpty(useremail)
						&& isPasswordNOtEmpty(userPassword)
						&& isConfirmPasswordNOtEmpty(userConfirmPassword)
						&& isPasswordMatch(userPassword,
								userConfirmPassword)&&isEmailValid(useremail)) {
					
					
					// With no network the request is never started and a dialog explains why.
					boolean isNetAviable = Ultilities.isNetworkAvailable(this);
					if (isNetAviable) {
						new signupService().execute();
					} else {
						// when no data connection is avaliable
						Ultilities mUltilities = new Ultilities();
						mUltilities.showDialogConfirm(this,"Message", "Por favor, compruebe la conexión de red", true).show();
					}
				}
					}
				break;

			}
	}

	/**
	 * Posts the form to the signup service off the UI thread, parses the reply into SignUpData,
	 * and acts on its error number once back on the UI thread.
	 */
	public class signupService extends AsyncTask<String, Void, String> {
		private boolean flagForSignupRespose = false;
		SignUpData signupdataresponce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Crear Perfil Espere por favor ......");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Sends the values captured on the UI thread; profilePic is imageurl, which is null
			// when no upload ran.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("fname", username));
			nameValuePairs.add(new BasicNameValuePair("lname", lastname));
			nameValuePairs.add(new BasicNameValuePair("Email", useremail));
			nameValuePairs.add(new BasicNameValuePair("profilePic", imageurl));
			nameValuePairs.add(new BasicNameValuePair("Pwd",
					userPassword));
			nameValuePairs.add(new BasicNameValuePair("Device_Type",
					devicetype));
			nameValuePairs.add(new BasicNameValuePair("Device_Id",
					"222233"));
			String signupresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_SIGNUP, CommanConstant.METHOD_NAME,
					nameValuePairs);
			// On a null reply a toast is posted and signupdataresponce stays null, so
			// onPostExecute only closes the progress dialog.
			if (signupresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground signupresponce"
						+ signupresponce);
				// A parse failure is swallowed, which leaves signupdataresponce null with the same
				// outcome as a null reply.
				try {
					signupdataresponce = gson
							.fromJson(signupresponce, SignUpData.class);

					flagForSignupRespose = true;
				} catch (Exception e) {
				}

			} else {
				flagForSignupRespose = false;
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SignupActivity.this,
								"no responce is coming from server", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (progressDialog != null) {
				progressDialog.cancel();
			}

			// Error number 0 stores the uid and login state in the session. After Ok, it navigates
			// up to MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing MainActivity
			// instance is brought forward.
			if (signupdataresponce != null) {
				int errorcode = signupdataresponce.getErrNum();
				if (errorcode == 0) {
					Integer user_id = signupdataresponce.getUid();
					logDebug("BackGroundTaskForlogin  user_id" + user_id);
					SessionManager sessionManager = new SessionManager(
							SignupActivity.this);
					sessionManager.setUserId(user_id);
					sessionManager.setLoginstate(true);
					sessionManager.createLoginSession();
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignupActivity.this);
            		alertDialog.setTitle("Mensaje");
            		alertDialog.setMessage("Usuario creado con éxito");
            		alertDialog.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
            				public void onClick(DialogInterface dialog, int which) {
            					  Intent mIntent = new Intent(SignupActivity.this,MainActivity.class);
							        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							        NavUtils.navigateUpTo(SignupActivity.this, mIntent);
							        
							      }
							    });
							    
							   alertDialog.show(); 

				}else if( errorcode == 5){
				
					 // Error code 5 leads, after Ok, to the login screen and finishes this
					 // activity. Any other nonzero code shows a generic failure dialog and stays
					 // here.
					 AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignupActivity.this);
	                alertDialog.setTitle("Mensaje");
	                alertDialog.setMessage("Usuario ya existente");
	                alertDialog.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int which) {
	                         Intent mIntent = new Intent(SignupActivity.this,LoginPagesActivty.class);
	                          mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                          startActivity(mIntent);
	                          finish();
	                        }
	                     });
	                    alertDialog.show();
				}else {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(SignupActivity.this,
							"Message", "Registrarse no es correctamente!", true).show();
				}
			}

		}
	}

/**
 * Asks a camera app to write the image to mFileTemp's file URI when storage is mounted, or
 * otherwise to InternalStorageContentProvider.CONTENT_URI. If no camera app exists, the exception
 * is ignored and nothing happens.
 */
private void takePicture() {
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);		
			
		} catch (ActivityNotFoundException e) {
			
		}
	}
	
	/**
	 * Any image type may be picked; the chosen item's URI comes back in onActivityResult.
	 */
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");		
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);		
	}
	
	/**
	 * Always crops mFileTemp, so the gallery and camera paths must write that file first. An
	 * aspect of 2 by 2 asks for a square crop.
	 */
	private void startCropImage() {
		
		Intent intent = new Intent(SignupActivity.this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        
        startActivityForResult(intent,REQUEST_CODE_CROP_IMAGE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled or failed result returns before anything else, leaving mFileTemp and
		// imageuploadflag unchanged.
		if (resultCode != RESULT_OK) return;
		
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:			
		       try {
		    	   
		           // A gallery pick is copied byte for byte into mFileTemp, so the crop screen
		           // reads one known path. Any failure, including a null URI, silently skips
		           // cropping.
		           InputStream inputStream = getContentResolver().openInputStream(data.getData());
		           FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
		           copyStream(inputStream, fileOutputStream);
		           fileOutputStream.close();
		           inputStream.close();
		          
			        startCropImage();
		           
		       } catch (Exception e) {		    	   		    	  
		       }
			break;
		case REQUEST_CODE_TAKE_PICTURE:	
			// The camera was told to write to mFileTemp through EXTRA_OUTPUT, so cropping starts
			// directly.
			startCropImage();					
			break;
		case REQUEST_CODE_CROP_IMAGE:							
			// A null image-path ends here with no processing. Otherwise the resize task starts,
			// and the flag is set at once, before that task finishes.
			String path = data.getStringExtra("image-path");
			if (path == null) {							
				return;
			}	
			else{
				
				new BackGroundTaskForImage().execute();
				imageuploadflag=true;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	/**
	 * Copies using 1024-byte reads until read returns -1; for example, a 2500-byte stream takes
	 * writes of 1024, 1024 and 452 bytes. Neither stream is closed here; the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
	
	/**
	 * Shrinks the cropped photo for upload and shows a preview, keeping a non-cancelable progress
	 * dialog up while it works.
	 */
	private class BackGroundTaskForImage extends
			AsyncTask<String, Void, Void> {
		Bitmap bitmap;
		Utility utility = new Utility();

		@Override
		protected Void doInBackground(String... params) {

			
			// Decodes the cropped file, scales it to 200 by 200 and writes it back to mFileTemp,
			// so a later upload sends this small version.
			bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			bitmap = Bitmap
						.createScaledBitmap(bitmap, 200, 200, true);
				utility.writeBitmapTOFile(mFileTemp, bitmap);
			
				bitmap = utility
						.showImage(mFileTemp.getAbsolutePath());
				// A separately sized copy is made only for the preview. createScaledBitmap takes
				// width then height, so index 1 of the returned array becomes the width and index
				// 0 the height.
				bitmap = Bitmap.createScaledBitmap(
						bitmap,
						utility.getHeigthandwidthForProFileImage(SignupActivity.this)[1],
						utility.getHeigthandwidthForProFileImage(SignupActivity.this)[0],
						true);
			

			// The ImageView is set from a Runnable posted to the UI thread while doInBackground is
			// still running.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				
						nex_logo1.setImageBitmap(bitmap);
				}

			});

			return null;

		}

		@Override
		protected void onPreExecute() {
			
			mdialog = utility.GetProcessDialog(SignupActivity.this);
			mdialog.setCancelable(false);
			mdialog.setTitle("processing image");
			mdialog.setMessage("Por favor espere...");
			mdialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mdialog != null) {
				mdialog.dismiss();
				mdialog.cancel();
			}
		}

	
		
	}

	 /**
	  * Uploads mFileTemp as Base64 text in chunks of at most 1 MiB, one request per chunk, each
	  * carrying the same imagename; the last parsed reply decides what onPostExecute does.
	  */
	 public class UploadimgeService extends AsyncTask<String, Void, String> {
	    	
	    	
	    	 /**
	    	  * chunkLength starts at 1048576 and drops to the remaining byte count for the final
	    	  * chunk: a 2.5 MiB file goes as 1 MiB, 1 MiB, then 0.5 MiB. FILE_SIZE stays 0 for a
	    	  * missing or empty file, so the loop then sends nothing.
	    	  */
	    	 private long FILE_SIZE , bytesRemaining ,totalBytesRead=0 ,chunkLength=1024*1024;
	    	 private boolean flagForGetUserPloadRespose= false;
	    	 private String fileTitle;
	    	 UploadImageData UploadImageDataResponce;
	    			
	    	 @Override
	    	  protected void onPreExecute() {
	    	    super.onPreExecute();
	    		 
	    	 	// Replaces the shared progressDialog field, which signupService later shows and
	    	 	// cancels.
	    	 	progressDialog = new ProgressDialog(SignupActivity.this);
	    		progressDialog.setCancelable(false);
	    		progressDialog.setMessage("Uploading image Por favor espere......");
	    	 }
	    	    
	        @Override
	    	protected String doInBackground(String... params) {
	    	

	        	FileInputStream fin = null;
				try {
					fin = new FileInputStream(mFileTemp);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				if (mFileTemp.isFile() && mFileTemp.length() > 0) {
					FILE_SIZE = mFileTemp.length();
				}
				fileTitle = mFileTemp.getName();
				
				// imagename joins the local date as yyyy_MM_dd, the GMT time as HH_mm_ss and the
				// file name with no separators, giving the form yyyy_MM_ddHH_mm_sstemp_photo.jpg.
				Calendar c = Calendar.getInstance(); 
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // date formate
		    	String formattedDate = df.format(c.getTime());
		    	formattedDate = formattedDate.replace('-','_');
		    	
		    	Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
		    	SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
		    	date.setTimeZone(TimeZone.getTimeZone("GMT"));
		    	String localTime = date.format(currentLocalTime);
		    	localTime=localTime.replaceAll("A-Z", "");
		    	localTime = localTime.replace(':','_');

		    	imagename = formattedDate + localTime + fileTitle;

				while (totalBytesRead < FILE_SIZE) {
					bytesRemaining = FILE_SIZE - totalBytesRead;
					if (bytesRemaining < chunkLength) {
						chunkLength = bytesRemaining;
					}
					// A fresh buffer each pass is sized to this chunk, so the final short chunk is
					// encoded at its own length.
					byte[] fileContent = new byte[(int) chunkLength];
					// create a byte array of file size for store in buffer
					try {
						fin.read(fileContent, 0, (int) chunkLength);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					byte[] encoded = Base64.encodeBase64(fileContent); // implementing
																		// base64
					String encodedString = new String(encoded);

					// The counter advances by the requested chunk size, which ends the loop once
					// the whole file length has been counted.
					totalBytesRead = totalBytesRead + chunkLength;
					// to read complete file size in chunk

					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("ent_snap_data",
								encodedString)); // data on the request
						logDebug("user value GetCampaignByQr encodedString"
								+ encodedString);

						nameValuePairs.add(new BasicNameValuePair("ent_snap_name",
								imagename));
						logDebug("user value GetCampaignByQr formattedDate+localTime"+imagename);
						
						String getuserresponceimageupload = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_UploadImage, CommanConstant.METHOD_NAME,
								nameValuePairs);
				
	               
	    	    // Each parsed reply overwrites UploadImageDataResponce, so only the last
	    	    // successful chunk's reply is checked. A null reply shows a toast and keeps the
	    	    // earlier value.
	    	    if(getuserresponceimageupload != null ){	
	    				Gson gson = new Gson();
	    				logDebug("UploadimgeService   doInBackground getuserresponceimageupload"+getuserresponceimageupload);
                                   UploadImageDataResponce = gson.fromJson(getuserresponceimageupload, UploadImageData.class); 
	    				logDebug("UploadimgeService  doInBackground UploadImageDataResponce" + UploadImageDataResponce);
	    				 flagForGetUserPloadRespose= true;    				
	    			}else{
	    				// toasts must be shown from the UI thread
	    				runOnUiThread(new Runnable() {
	    					@Override
	    					public void run() {
	    						Toast.makeText(SignupActivity.this, "no responce is coming from server", Toast.LENGTH_SHORT).show();
	    					}
	    				});
	    			}
	    		    } catch (Exception e) {
	    		    }
				}
				try {
					if (fin != null) fin.close();
				} catch (IOException e) {
				}
				
	    	return null;
	    	}
	    	
	    	 protected void onPostExecute(String result) {
	    		
	    		 
				// Runs only if at least one reply was parsed. Error number 0 stores the returned
				// picture URL, rereads the form and repeats onClick's validation chain and network
				// check before starting signupService.
				if(flagForGetUserPloadRespose){
					Integer errorcode = UploadImageDataResponce.getErrNum();
					logDebug("BackGroundTaskForsignup  errorcode UploadImageDataResponce"
							+ errorcode);
					if (errorcode == 0) {
						imageurl = UploadImageDataResponce.getPicURL();
						logDebug(" signup  onClick imageurl " +imageurl);
				        try {
							username = fname.getText().toString().trim();
							lastname = lname.getText().toString().trim();
							useremail = email.getText().toString().trim();
							userPassword = Password.getText().toString().trim();
							userConfirmPassword = confirmPassword.getText().toString()
									.trim();
		
							logDebug(" signup  onClick username " + username);
							logDebug(" signup onClick useremail " + useremail);
						} catch (Exception e) {
						}
		
						if (isNameNOtEmpty(username)
								&& isLastNameNOtEmpty(lastname)
								&& isEmailNOtEmpty(useremail)
								&& isPasswordNOtEmpty(userPassword)
								&& isConfirmPasswordNOtEmpty(userConfirmPassword)
								&& isPasswordMatch(userPassword,
										userConfirmPassword)
										&&isEmailValid(useremail)) {
							
							
							boolean isNetAviable = Ultilities.isNetworkAvailable(SignupActivity.this);
							if (isNetAviable) {
								new signupService().execute();
							} else {
								// when no data connection is avaliable
								Ultilities mUltilities = new Ultilities();
								mUltilities.showDialogConfirm(SignupActivity.this,"Message", "Por favor, compruebe la conexión de red", true).show();
							}
						}
				        }if (errorcode == 1) {
				        	// Error number 1 only shows an upload-failure dialog; imageurl is left
				        	// unchanged and no signup is sent.
				        	Ultilities mUltilities = new Ultilities();
							mUltilities.showDialogConfirm(SignupActivity.this,"Message","Imagen Subida fallida ", true).show();; 
						}
				} 		
	    	}
	    }
	    
}
