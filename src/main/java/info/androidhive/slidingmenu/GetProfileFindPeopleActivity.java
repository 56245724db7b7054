/*
 * Shows the signed-in user's profile and lets them edit their name and picture, using three
 * background tasks that talk to a JSON web service. On create, getprofileService posts the session
 * user id, fills the name and email fields, and stores the email and picture URL in fields that a
 * later edit request sends back. A gallery or camera picture is copied into mFileTemp, cropped,
 * scaled by BackGroundTaskForImage, and flagged through imagecontent. Saving then runs
 * UploadimgeService, which sends the file in Base64 chunks and, on success, starts
 * editprofileService with the new picture URL; with no new picture, save goes straight to
 * editprofileService.
 */
package info.androidhive.slidingmenu;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.mani.volleydemo.util.BitmapUtil;
import com.news.Data.EditUserDetailData;
import com.news.Data.GetUserDetailData;
import com.news.Data.UploadImageData;
import com.nex.panama.R;
import com.nextstep.helper.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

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

/**
 * Also receives its own button clicks (View.OnClickListener) and Picasso load callbacks
 * (Callback), which are handled by the methods near the end of the class.
 */
@SuppressLint("NewApi")
public class GetProfileFindPeopleActivity extends  Activity implements View.OnClickListener, Callback{
	private static String TAG = "Myaccount_Details_Activity";
	Context mContext;
	EditText fname_value;
	EditText lname_value;
	TextView email_value;
	EditText PostCode_value;
	EditText Password_value;
	EditText ConfirmPassword_value;
	TextView EmailNewsletter_value;
	Button button;
	Button changepassword;
	Switch switch1;
	String my_new_str1;
	String my_new_str12;
	/**
	 * Session user id as text; both the profile fetch ("User_Id") and the edit ("Uid") send it,
	 * and onCreate and onResume refresh it.
	 */
	String user_id;
	Button save_button,logout_button;

	String useridvalue;
	String  useridvalue1="12";
	private ProgressDialog progressDialog;
	String getuserresponce;
	ArrayList<GetUserDetailData> list;
	GetUserDetailData GetUserDetailDataResponce;

	byte[] byteArray;
	private LinearLayout mActionBarCustom;
	private Ultilities utility;
	private int userId;
	private int Userid;
	private String firstname;
	private String userfname;
	private String userlname;
	private String useremail ;


	/**
	 * Name of the single scratch file that gallery copies, camera output, the crop step and the
	 * upload all share.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Chosen once in onCreate: on external storage when it is mounted, otherwise in the app's
	 * private files directory.
	 */
	private File mFileTemp;
	private ImageView mImageView;

	Button uploadimage,imageload;
	TextView textview;
	String sessiontoken;
	/**
	 * Profile picture URL sent as "profilePic" by the edit request; set from the profile fetch and
	 * replaced by the upload response, so an edit without a new picture sends back the existing
	 * URL.
	 */
	String  url;
	private static boolean mDebugLog = true;
	private static String mDebugTag = "Myaccount_Details_Activity";
	private Integer Newsletter;
	private String confirmpassword;
	private Integer postcode;
	private String password;

	private ProgressDialog mdialog;
	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	JSONParser jsonParser;
	/**
	 * Set to true once a cropped picture is processed; while true, the save button uploads the
	 * picture before editing the profile.
	 */
	Boolean imagecontent=false; 
	private String devicetype="2";
	UploadImageData UploadImageDataResponce;
	EditUserDetailData EditUserDetailDataResponce;
	private RequestQueue mVolleyQueue;
	private ImageLoader mImageLoader;
	String imagename;
	private ProgressBar progressprofileImage;
	String formattedDate,localTime;
	/**
	 * Email returned by the profile fetch; the email view is a TextView, so the edit request
	 * always sends this loaded value rather than user input.
	 */
	String EMAIL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.activity_get_userprofile_new);
		mContext=GetProfileFindPeopleActivity.this;
		// mContext is assigned first because initComponent loads the typeface through
		// mContext.getAssets().
		initComponent();
		initActionbar();

		// get utilities object in order to call  util meths 
		utility = new Ultilities();
		// get json parser object
		jsonParser = new JSONParser();
		progressDialog = utility.GetProcessDialog((Activity)mContext);


		// The user id must be read before getprofileService starts, since its doInBackground posts
		// user_id.
		SessionManager mSessionManager = new SessionManager(mContext);
		userId = mSessionManager.getUserId().get("userid");
		user_id=String.valueOf(userId);
		// check for network connection 
		if(utility.isNetworkAvailable(mContext)){
			// Network availability is checked only once here; without a connection the fields stay
			// empty and a message dialog is shown.
			new getprofileService().execute();

		}else{
			Ultilities mUltilities =new Ultilities(); 
			mUltilities.showDialogConfirm((Activity)mContext, "Message", "Por favor, compruebe la conexión de red", true).show();
		}

		// Instantiate the RequestQueue.
		mVolleyQueue = Volley.newRequestQueue(mContext);
		// Disk cache limit for DiskBitmapCache, in bytes (about 1 MB).
		int max_cache_size = 1000000;
		mImageLoader = new ImageLoader(mVolleyQueue, new DiskBitmapCache(mContext.getCacheDir(),max_cache_size));
		// Tapping the profile picture offers Gallery (positive button) or Camera (negative
		// button); each route later returns through onActivityResult.
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
						mContext);

				// Setting Dialog Message
				alertDialog2.setMessage("Choose From....");
				alertDialog2.setPositiveButton("Gallery",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						openGallery();
					}
				});
				alertDialog2.setNegativeButton("Camera",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						takePicture();
					}
				});

				alertDialog2.show();
			}
		});
		// mFileTemp must exist before either picture route runs, because takePicture, the gallery
		// copy and startCropImage all write to or read from it.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(GetProfileFindPeopleActivity.this.getFilesDir(),
					TEMP_PHOTO_FILE_NAME);
		}
		// Any exception while attaching the listeners is swallowed, so a missing button leaves the
		// remaining listeners unset.
		try {
			save_button.setOnClickListener(this);
			logout_button.setOnClickListener(this);
			changepassword.setOnClickListener(this);
		} catch (Exception e) {

		}
		AdView admobView = (AdView)findViewById(R.id.home_screen_admob);
		admobView.setVisibility(View.VISIBLE);
	}



	/**
	 * Looks up every view the class uses and applies the light Helvetica asset font to the text
	 * fields and buttons; it must run after setContentView.
	 */
	private void initComponent() {
		save_button=(Button) findViewById(R.id.save_button);
		logout_button=(Button) findViewById(R.id.logout_button);
		changepassword=(Button) findViewById(R.id.changepassword);
		AdView admobView = (AdView)findViewById(R.id.home_screen_admob);
		admobView.setVisibility(View.VISIBLE);
		fname_value=(EditText) findViewById(R.id.fname_value);
		lname_value=(EditText) findViewById(R.id.lname_value);
		email_value=(TextView) findViewById(R.id.email_value);
		mImageView = (ImageView) findViewById(R.id.nex_logo);
		progressprofileImage = (ProgressBar)findViewById(R.id.progressprofileImage);
		// The font is loaded from assets on each call; a missing asset file makes createFromAsset
		// throw and onCreate fail.
		Typeface typeface1 = Typeface.createFromAsset(mContext.getAssets(),"fonts/HelvLight Regular.ttf");
		fname_value.setTypeface(typeface1);
		lname_value.setTypeface(typeface1);
		email_value.setTypeface(typeface1);
		save_button.setTypeface(typeface1);
		logout_button.setTypeface(typeface1);
		changepassword.setTypeface(typeface1);




	}

/**
 * Re-reads the user id whenever the screen returns, for example after the change-password screen,
 * so later requests use the current session.
 */
@Override
public void onResume() {
	super.onResume();
	SessionManager mSessionManager = new SessionManager(mContext);
	userId = mSessionManager.getUserId().get("userid");
	user_id=String.valueOf(userId);
}

@Override
public void onDestroy() {
	// onCreate starts a new queue for each screen
	mVolleyQueue.stop();
	super.onDestroy();
}

	/**
	 * Has an empty body, so the logDebug calls throughout the class only build their strings.
	 */
	void logDebug(String message) { } 
	// check edit text for empty 
	private boolean isNameNOtEmpty(String name) {
		// Returns true for any non-null text of length one or more; otherwise it shows the
		// first-name-required dialog and returns false.
		boolean nameisvalid = false;
		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity) mContext,"Message", "Primero Nombre es solicitado", true).show();
		}
		return nameisvalid;
	}
	/**
	 * Same check as isNameNOtEmpty, but its dialog reports that an email is required.
	 */
	private boolean isEmailNOtEmpty(String name) {
		boolean nameisvalid = false;
		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity) mContext,
					"Message", "Email es necesario", true).show();
		}
		return nameisvalid;
	} 
	/**
	 * method for check email edit text is valid or not 
	 */
	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		} else {
			Ultilities mUltilities = new Ultilities();
			mUltilities
			.showDialogConfirm((Activity) mContext,
					"Message ",
					"Por favor ingresar un email válido",
					true).show();
		}
		return isValid;
	}


	/**
	 *@param v
	 * Activity Button click listener.
	 */
	@Override
	public void onClick(View v) {
		// Save has two paths: with a new picture it only starts the upload, which calls the edit
		// itself after a successful response; otherwise it reads the trimmed names and calls the
		// edit directly.
		if(v.getId() == R.id.save_button){     
			if(imagecontent){
				new UploadimgeService().execute();
			}
			else{
				// The names are read into fields because editprofileService's background thread
				// reads userfname and userlname rather than the views.
				try {
					
					 userfname = fname_value.getText().toString().trim();
					 userlname = lname_value.getText().toString().trim();

						logDebug( " Myaccount_Details_Activity  onClick userfname " +userfname);
						logDebug( " Myaccount_Details_Activity onClick useremail "  +useremail );	
					
				} catch (Exception e) {
				}
				if(utility.isNetworkAvailable(mContext)){
					new editprofileService().execute();
				}else{
					Ultilities mUltilities =new Ultilities(); 
					mUltilities.showDialogConfirm((Activity)mContext, "Message", "Por favor, compruebe la conexión de red", true).show();
				}
			}

		}
		// Logging out clears the session through SessionManager and closes this screen.
		if(v.getId() == R.id.logout_button){	
			SessionManager sessionManager=new SessionManager(mContext);
			sessionManager.logoutUser();
			((Activity) mContext).finish();
		}
		// Password changes are handled on the ForgotPassword screen.
		if(v.getId() == R.id.changepassword){
			Intent intent = new Intent(mContext, ForgotPassword.class);
			startActivity(intent);

		}

	}
	/**
	 * METHOD for set Customized actionbar without button in it  
	 *  CALLED FROM ONCREATE
	 */
	private void initActionbar() {
		// set tiled action bar background
		ActionBar actionBar = getActionBar(); 
		BitmapDrawable bg  = (BitmapDrawable) getResources().getDrawable(R.drawable.login_navigationbar);
		// Tiles the navigation bar bitmap in both directions so it fills an action bar of any
		// width.
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );    
		actionBar.setBackgroundDrawable(bg);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		mActionBarCustom = (LinearLayout) getLayoutInflater().inflate(R.layout.withoutbutton_actionbar, null);
		actionBar.setCustomView(mActionBarCustom);
		actionBar.setDisplayShowCustomEnabled(true);

	}   


	/**
	 * 
	 *Class getprofileService 
	 *
	 *getprofile aSyncTask class for call web service and get 
	 *the information of a particular user 
	 */
	public class getprofileService extends AsyncTask<String, Void, String>{
		/**
		 * A second utility object of a different type (Utility) that hides the outer Ultilities
		 * field inside this task; it supplies the profile image dimensions.
		 */
		private    Utility utility= new Utility();
		private boolean flagForGetUserRespose=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the dialog that onCreate created, so the outer progressDialog field always
			// points at the latest dialog and later tasks cancel that one.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("cargando…");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("User_Id", user_id));
			logDebug("user value Getmyaccountdetail useridvalue"+ user_id);


			// Returns null when no response arrives; the else branch then posts a toast to the UI
			// thread.
			getuserresponce =jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_GetUserDetail, CommanConstant.METHOD_NAME,nameValuePairs);

			if(getuserresponce!=null){
			  
			    Gson gson=new Gson();    	
		        logDebug("BackGroundTaskForsignup   doInBackground getuserresponce"+ getuserresponce);
		        try {
		        	// A parse failure is swallowed, which leaves GetUserDetailDataResponce null,
		        	// so onPostExecute neither fills the fields nor shows a dialog.
		        	GetUserDetailDataResponce=gson.fromJson(getuserresponce,GetUserDetailData.class);
		        	logDebug("BackGroundTaskForsignup  doInBackground GetUserDetailDataResponce"+ GetUserDetailDataResponce);
		        	flagForGetUserRespose=true;
		        } catch (Exception e) {
		        }
			}else{
			    // toasts must be shown from the UI thread
			    runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			            Toast.makeText(mContext, "no responce is coming from server", Toast.LENGTH_SHORT).show();
			        }
			    });
			}
			return null;
		}

		
			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread, so the views can be written here directly.
				if (progressDialog != null) {

					progressDialog.dismiss();
				}
				if(GetUserDetailDataResponce!=null){

				Integer errorcode=	GetUserDetailDataResponce.getErrNum();
                 logDebug("BackGroundTaskForsignup  errorcode"+errorcode);
		    // Error code 0 means success and fills the form; code 1 shows a no-data dialog; any
		    // other code changes nothing.
		    if(errorcode==0){
		    	fname_value.setText(GetUserDetailDataResponce.getFirst_Name());
		    	lname_value.setText(GetUserDetailDataResponce.getLast_Name());
		    	email_value.setText(GetUserDetailDataResponce.getEmail());
		    	// EMAIL and url are kept for the edit request, which reuses them when the user
		    	// saves.
		    	EMAIL=GetUserDetailDataResponce.getEmail();
				String imageurl=GetUserDetailDataResponce.getImage_Url();
				url=imageurl;
				
				// Picasso resizes the image to width index 1 and height index 0 of the profile
				// image size array; the progress spinner is hidden on both success and error, so
				// it never stays visible after a load attempt.
				if(imageurl!=null && !imageurl.equals("")){
					Picasso.with(GetProfileFindPeopleActivity.this).load(imageurl)
		    		.placeholder(R.drawable.signup_image_user)
		    		.error(R.drawable.ic_launcher).resize((utility.getHeigthandwidthForProFileImage(GetProfileFindPeopleActivity.this)[1]),
							(utility.getHeigthandwidthForProFileImage(GetProfileFindPeopleActivity.this)[0])).into(mImageView,new com.squareup.picasso.Callback() {

			    			@Override
			    			public void onSuccess() {
			    				progressprofileImage.setVisibility(View.GONE);		
			    			}

							@Override
							public void onError() {
								progressprofileImage.setVisibility(View.GONE);
								
							}
			    		});	
					
				}else{
					// With no URL the default user image is shown and the spinner hidden at once.
					mImageView.setImageResource(R.drawable.signup_image_user);
					progressprofileImage.setVisibility(View.GONE);
				}
		    }if(errorcode==1){
				// Error code 1 from the profile service means no data was found for this user id.
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext,"Message", "No fue posible encontrar datos ", true).show();
				}
		    }
		}

		}


	/**
	 * sub class for  uploading the profile image 
	 *   
	 */

	public class UploadimgeService extends AsyncTask<String, Void, String>{
		/**
		 * Becomes true only after some chunk gets a non-null response and parses; onPostExecute
		 * then reads the last chunk's parsed response.
		 */
		private boolean flagForGetUserPloadRespose=false;

		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("cargando…");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			FileInputStream fin = null;

			try {

				// If the file is missing, fin stays null, but FILE_SIZE then stays 0 and the chunk
				// loop never runs.
				fin = new FileInputStream(mFileTemp);
			} catch (FileNotFoundException e1) {

				e1.printStackTrace();
			}
			// FILE_SIZE is set only for an existing, non-empty file; otherwise it keeps its
			// default of 0.
			if (mFileTemp.isFile() && mFileTemp.length() > 0) {
				FILE_SIZE = mFileTemp.length();
			}	

			//formatting date (CURENT DATE FOR FILE NAME)
				 Calendar c = Calendar.getInstance();
			    // The upload name is built from the current date, the GMT time and the scratch
			    // file name, joined with no separator and with "-" and ":" turned into "_", giving
			    // the form yyyy_MM_ddHH_mm_sstemp_photo.jpg.
			    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			    formattedDate = df.format(c.getTime());
		         
			    //converint to understanding formate
			    String datePart=formattedDate.replace('-','_');
			 
		         
			//local  time for file name 
			Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
			SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");

			//Setting time Zone GMT
			date.setTimeZone(TimeZone.getTimeZone("GMT"));
			localTime = date.format(currentLocalTime);
			localTime=   localTime.replaceAll("A-Z", "");

			String timePart= localTime.replace(':','_');
			fileTitle = mFileTemp.getName();
			// Every chunk of one upload is sent under this same name.
			imagename = datePart + timePart
					+ fileTitle;
			// Reads and sends the file in chunks of at most chunkLength bytes. For a
			// 2,500,000-byte file: 1,048,576, then 1,048,576, then the last 402,848, after which
			// totalBytesRead equals FILE_SIZE and the loop ends.
			while (totalBytesRead < FILE_SIZE) {

				bytesRemaining = FILE_SIZE - totalBytesRead;
				// Shrinks only the final chunk; chunkLength is never grown back because nothing
				// follows the final chunk.
				if (bytesRemaining < chunkLength) {
					chunkLength = bytesRemaining;
				}
				byte[] fileContent = new byte[(int) chunkLength];

				try {
					// Reads into a buffer sized to exactly this chunk; the returned byte count is
					// not checked.
					fin.read(fileContent, 0, (int) chunkLength);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
				// Each chunk is Base64-encoded on its own, so the server receives a series of
				// independent encoded pieces.
				byte[] encoded = Base64.encodeBase64(fileContent);
				String encodedString = new String(encoded);

				totalBytesRead+=chunkLength;


				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


					// Each chunk is a separate HTTP request carrying the encoded data and the
					// shared file name.
					nameValuePairs.add(new BasicNameValuePair("ent_snap_data",encodedString));
					logDebug("user value GetCampaignByQr encodedString"+encodedString);

					nameValuePairs.add(new BasicNameValuePair("ent_snap_name",imagename));
					logDebug("user value GetCampaignByQr formattedDate+localTime"+imagename );
					
					// UploadImageDataResponce is overwritten by each chunk's response, so only the
					// last successful one decides the outcome.
					String getuserresponceimageupload = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_UploadImage,
							CommanConstant.METHOD_NAME, nameValuePairs);
					if (getuserresponceimageupload != null) {

						Gson gson = new Gson();
						logDebug("UploadimgeService   doInBackground getuserresponceimageupload"
								+ getuserresponceimageupload);

						UploadImageDataResponce = gson.fromJson(getuserresponceimageupload,
								UploadImageData.class);
						logDebug("UploadimgeService  doInBackground UploadImageDataResponce"
								+ UploadImageDataResponce);

						flagForGetUserPloadRespose = true;
					} else {
						// toasts must be shown from the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext,
										"no responce is coming from server",
										Toast.LENGTH_SHORT).show();
							}
						});
					}

				} catch (Exception e) {

				}

			}
			// Closes the input stream after all chunks; a close failure is ignored.
			try {
				if (fin != null) fin.close();
			} catch (IOException e) {
			}
			return null;
		}

		// variables for string to uplod a file



		private long FILE_SIZE;

		private long totalBytesRead = 0;
		private String fileTitle;
		/**
		 * Chunk size of 1 MiB (1024 × 1024 bytes).
		 */
		private long chunkLength = 1024*1024;

		private long bytesRemaining;

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// Proceeds only when a response was parsed; error code 0 stores the new picture URL
			// and chains the profile edit, and code 1 reports a failed upload.
			if(flagForGetUserPloadRespose){


				Integer errorcode=	UploadImageDataResponce.getErrNum();
                 logDebug("BackGroundTaskForsignup  errorcode UploadImageDataResponce"+errorcode);
		    if(errorcode==0){
		    	// The uploaded picture's URL replaces the old one, so the edit that follows saves
		    	// the new picture on the profile.
		    	url=UploadImageDataResponce.getPicURL();
		    	
		    	
				try {
				
					 userfname = fname_value.getText().toString().trim();
					 userlname = lname_value.getText().toString().trim();
				logDebug( " Myaccount_Details_Activity  onClick userfname " +userfname);
				logDebug( " Myaccount_Details_Activity onClick useremail "  +useremail );	
			
				
			} catch (Exception e) {
			}
			// editprofileService has an empty onPreExecute, so the dialog shown here is its only
			// progress indicator.
			if(utility.isNetworkAvailable(mContext)){
				// shown again while the edit runs, which closes it
				progressDialog.show();
				new editprofileService().execute();
			}else{
				Ultilities mUltilities =new Ultilities(); 
				mUltilities.showDialogConfirm((Activity)mContext, "Message", "Por favor, compruebe la conexión de red", true).show();
			}
			
		    }
		    if(errorcode==1){
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext,"Message", "Imagen Subida fallida ", true).show();
				}
		    }
		}
	}

	public class editprofileService extends AsyncTask<String, Void, String>{
		/**
		 * Set only when the edit response parses; onPostExecute shows a result dialog only in that
		 * case.
		 */
		private boolean flagForEditUserRespose=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Sends the user id, the trimmed first and last names, the loaded email and the
			// current picture URL; all of them must have been set before this task starts.
			nameValuePairs.add(new BasicNameValuePair("Uid", user_id));
			logDebug("user value Getmyaccount user_id"+ user_id);
			nameValuePairs.add(new BasicNameValuePair("fname", userfname));
			logDebug("user value Getmyaccount userfname"+userfname);
			nameValuePairs.add(new BasicNameValuePair("lname", userlname));
			logDebug("user value Getmyaccount userlname"+ userlname);
			nameValuePairs.add(new BasicNameValuePair("Email", EMAIL));
			logDebug("user value Getmyaccount EMAIL"+EMAIL);
			nameValuePairs.add(new BasicNameValuePair("profilePic", url));
			
			String edituserresponce =jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_Edit_USER_DETAIL, CommanConstant.METHOD_NAME,nameValuePairs);
			if(edituserresponce!=null){
			  
			    Gson gson=new Gson();    	
		        logDebug("BackGroundTaskForsignup   doInBackground edituserresponce"+ edituserresponce);
		        try {
		        	EditUserDetailDataResponce=gson.fromJson(edituserresponce,EditUserDetailData.class);
		        	flagForEditUserRespose=true;
		        } catch (Exception e) {
		        }
				}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// Error code 0 shows "profile updated" and code 1 shows "profile not updated"; other
			// codes show nothing.
			if(flagForEditUserRespose ){
				Integer errorcode=	EditUserDetailDataResponce.getErrNum();
                 logDebug("BackGroundTaskForsignup  errorcode"+errorcode);
		    if(errorcode==1){
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext,"Message", "	Perfil no se actualiza, inténtelo de nuevo más adelante!", true).show();
				}
		    if(errorcode==0){
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext,"Message", "	Perfil actualizado !", true).show();
		    }
		    }
		}

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from any of the three requests are ignored.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			try {

				// Copies the picked image's content into mFileTemp so the crop screen can work on
				// a file path; any failure skips the crop silently.
				InputStream inputStream = GetProfileFindPeopleActivity.this
						.getContentResolver().openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {

			}

			break;
		case REQUEST_CODE_TAKE_PICTURE:

			// The camera has already written to mFileTemp through EXTRA_OUTPUT, so cropping can
			// start right away.
			startCropImage();
			break;
		case REQUEST_CODE_CROP_IMAGE:

			// The crop screen returns the path it wrote; without it nothing is processed and
			// imagecontent keeps its old value.
			String path = data.getStringExtra("image-path");
			if (path == null) {

				return;
			}

			// The scaling task reads mFileTemp, and imagecontent is set so that the next save
			// uploads the picture first.
			new BackGroundTaskForImage().execute();
			imagecontent=true;
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * mehtod to take picture from camera 
	 */
	private void takePicture() {
		// Asks any camera app to write its picture to the scratch file's location.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// A plain file URI when external storage is mounted; otherwise the
				// InternalStorageContentProvider content URI, since the scratch file then lives in
				// private app storage.
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {

				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			// A missing camera app raises ActivityNotFoundException, which is caught, so nothing
			// happens.
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * method to call a gallery intent 
	 *    
	 */
	private void openGallery() {
		// Opens any image picker; its result comes back with REQUEST_CODE_GALLERY.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}



	private void startCropImage() {

		// Crops mFileTemp through the CropImage screen, passing its path under "image-path" and
		// asking for scaling.
		Intent intent = new Intent(mContext, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		// Equal aspect values of 2 and 2 give a square crop.
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

	}

	/**
	 * Copies in 1024-byte blocks until read returns -1; it does not close either stream, so the
	 * caller must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	private class BackGroundTaskForImage extends AsyncTask<String, Void, Void> {
		/**
		 * Written on the background thread and read by the UI-thread runnable that shows it.
		 */
		Bitmap bitmap;
		Utility utility = new Utility();

		@Override
		protected Void doInBackground(String... params) {


			// converting to bitmap then set bitmap in imageview imageview
			bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			// Scales the picture to 200×200 before writing it back, so the later upload sends this
			// smaller version instead of the full photo.
			bitmap=Bitmap.createScaledBitmap(bitmap, 200, 200, true);
			// Overwrites mFileTemp with the scaled bitmap; the upload reads the file from disk, so
			// this write decides what is sent.
			utility.writeBitmapTOFile(mFileTemp, bitmap);
			bitmap = utility.showImage(mFileTemp.getAbsolutePath());
			// Rescales the reloaded image to the same profile size array used for the Picasso
			// load, index 1 as width and index 0 as height.
			bitmap=Bitmap.createScaledBitmap(bitmap, utility.getHeigthandwidthForProFileImage((Activity)mContext)[1], 
					utility.getHeigthandwidthForProFileImage((Activity)mContext)[0], true);

			// doInBackground runs off the UI thread, so the ImageView is updated through
			// runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mImageView.setImageBitmap(bitmap);

				}
			});


			return null;
		}

		@Override
		protected void onPreExecute() {
			// Kept in mdialog rather than progressDialog, so this dialog does not replace the one
			// the network tasks dismiss.
			mdialog = utility.GetProcessDialog(GetProfileFindPeopleActivity.this);
			mdialog.setCancelable(false);
			mdialog.setMessage("cargando…");
			mdialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses and cancels the dialog once the scaled image has been posted to the view.
			if (mdialog != null) {
				mdialog.dismiss();
				mdialog.cancel();
			}

			super.onPostExecute(result);
		}


	}


	/**
	 * Adapts Volley's disk cache to ImageLoader by storing each bitmap as the byte array of a
	 * cache entry, keyed by URL.
	 */
	public class DiskBitmapCache extends DiskBasedCache implements ImageLoader.ImageCache {

		public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes) {
			super(rootDirectory, maxCacheSizeInBytes);
		}

		public DiskBitmapCache(File cacheDir) {
			super(cacheDir);
		}

		@Override
		public Bitmap getBitmap(String url) {
			// A cache miss returns null; a hit decodes the stored bytes back into a bitmap.
			final Cache.Entry requestedItem = get(url);
			return (requestedItem == null) ? null : BitmapFactory.decodeByteArray(
					requestedItem.data, 0, requestedItem.data.length);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			final Cache.Entry entry = new Cache.Entry();
			// Only the image bytes are set on the new entry; the other Cache.Entry fields keep
			// their defaults.
			entry.data = BitmapUtil.convertBitmapToBytes(bitmap);
			put(url, entry);
		}
	}


	/**
	 * Empty handlers required by the Callback interface; the Picasso load above uses its own
	 * anonymous callback instead.
	 */
	@Override
	public void onSuccess() {
		
	}


	@Override
	public void onError() {
		
	}




	
}
