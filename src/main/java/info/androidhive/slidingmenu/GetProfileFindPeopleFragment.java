/*
 * Shows and edits the signed-in user's profile: onCreate reads the user id from the session and,
 * when the network is up, runs getprofileService, whose reply fills the name, email and picture
 * views and sets url and EMAIL. Tapping the picture offers gallery or camera; either result lands
 * in mFileTemp, goes through the CropImage screen, then BackGroundTaskForImage scales it and
 * imagecontent is set. Save runs UploadimgeService first when imagecontent is set, and its success
 * chains editprofileService with the returned picture URL; otherwise editprofileService runs
 * directly. The tasks share fields such as progressDialog, user_id, userfname, userlname, EMAIL
 * and url, and EMAIL is filled only by a successful profile load.
 */
package info.androidhive.slidingmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.branenex.nex.MainActivity;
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
 * Implements View.OnClickListener for the save, logout and change-password buttons, and Picasso's
 * Callback with empty bodies; the picture load passes its own anonymous Callback instead.
 */
@SuppressLint("NewApi")
public class GetProfileFindPeopleFragment extends Fragment implements View.OnClickListener,Callback {
	EditText Password_value,ConfirmPassword_value,PostCode_value,fname_value,lname_value;
	TextView EmailNewsletter_value,email_value;
	Switch switch1;
	JSONParser jsonParser;
	Context mContext;
	/**
	 * user_id is the session's user id as text, refreshed in onCreate and onResume and sent by
	 * both the load and the edit request; url is the picture URL sent as profilePic.
	 */
	String user_id,url;
	Button save_button,logout_button,changepassword,button,uploadimage,imageload;
	/**
	 * getuserresponce keeps the raw JSON of the last profile load; EMAIL comes only from a
	 * successful load and is sent unchanged by the edit request, since the email view is a
	 * read-only TextView.
	 */
	String useridvalue,getuserresponce,EMAIL;
	GetUserDetailData GetUserDetailDataResponce;
	EditUserDetailData EditUserDetailDataResponce;
	ArrayList<GetUserDetailData> list;
	String my_new_str1,my_new_str12;
	private ProgressDialog mdialog;
	String useridvalue1 ="12";
	private RequestQueue mVolleyQueue;
	/* Class Object Decleration */


    

	private String firstname;
	private String userfname;
	private String userlname;
	private Integer Newsletter;
	private String password;
	private String confirmpassword;
	private String useremail;
	private Integer postcode;
	private String devicetype = "2";
	private int Userid;
	private ImageLoader mImageLoader;
	private ImageView mImageView ;
	private ProgressDialog progressDialog;
	/* Utility class ObjectDecleration */
	private Ultilities utility;
	private int userId;
	TextView textview;
	byte[] byteArray;
	/**
	 * Becomes true once a cropped picture has been processed and is never reset here, so every
	 * later save uploads mFileTemp again before editing.
	 */
	Boolean imagecontent=false;
	/**
	 * Stays visible over the picture until Picasso reports success or error, or is hidden at once
	 * when the profile has no picture URL.
	 */
	private ProgressBar progressprofileImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The host activity; it is cast to Activity throughout for dialogs, runOnUiThread and
	    // finish.
	    mContext = getActivity();
	    utility=new Ultilities();
	    jsonParser = new JSONParser();
	    // Each task's onPreExecute replaces this dialog with a new one, so the field always points
	    // at the most recently started task's dialog.
	    progressDialog = utility.GetProcessDialog((Activity) mContext);
	    SessionManager mSessionManager = new SessionManager(mContext);
	    userId = mSessionManager.getUserId().get("userid");
	    user_id = String.valueOf(userId);
		// The load starts before onCreateView runs; the views it fills are only touched in
		// onPostExecute, so they must exist by the time the reply arrives.
		if (Ultilities.isNetworkAvailable(mContext)) {
			new getprofileService().execute();
	    }else{
          	 Ultilities mUltilities =new Ultilities();
          	 mUltilities.showDialogConfirm((Activity)mContext,"Message","Por favor, compruebe la conexión de red", true).show();
         }


	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the user id on every resume so later edits send the current session's id; the
		// profile itself is not reloaded here.
		SessionManager mSessionManager = new SessionManager(mContext);
		userId = mSessionManager.getUserId().get("userid");
		user_id = String.valueOf(userId);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // attachToRoot is false because the fragment framework adds the returned view to the
	    // container itself.
	    View rootView = inflater.inflate(R.layout.activity_get_userprofile_new, container, false);
		

		/* Button init */
	    save_button=(Button) rootView.findViewById(R.id.save_button);
	    logout_button=(Button) rootView.findViewById(R.id.logout_button);
	    changepassword=(Button) rootView.findViewById(R.id.changepassword);
         

	    /* TextView init */
	    fname_value=(EditText) rootView.findViewById(R.id.fname_value);
	    lname_value=(EditText) rootView.findViewById(R.id.lname_value);
		email_value=(TextView)rootView.findViewById(R.id.email_value);
	     
		mImageView=(ImageView)rootView.findViewById(R.id.nex_logo);
		progressprofileImage=(ProgressBar)rootView.findViewById(R.id.progressprofileImage);
		// Typeface.createFromAsset throws at runtime if this asset path is missing from the APK.
		Typeface typeface1 = Typeface.createFromAsset(mContext.getAssets(),"fonts/HelvLight Regular.ttf");
		fname_value.setTypeface(typeface1);
		lname_value.setTypeface(typeface1);
		email_value.setTypeface(typeface1);
		save_button.setTypeface(typeface1);
		logout_button.setTypeface(typeface1);
		changepassword.setTypeface(typeface1);

/* Volley  */
		mVolleyQueue = Volley.newRequestQueue(mContext);
		int max_cache_size = 1000000;
		mImageLoader = new ImageLoader(mVolleyQueue, new DiskBitmapCache(mContext.getCacheDir(),max_cache_size));



		// The picture opens a two-button dialog: the positive button picks from the gallery, the
		// negative one starts the camera.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
				alertDialog.setMessage("Choose From....");

				alertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog,int which) {
					openGallery();
				    }
				});

				alertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {                 
					public void onClick(DialogInterface dialog, int which) {     
						
					    takePicture();
					}
				});
				alertDialog.show();
			}
		});
		// mFileTemp lives on external storage when it is mounted, otherwise in the app's files
		// directory; takePicture checks the same state to pick its capture URI, so both checks
		// must stay in step for the camera to write where the rest of the code reads.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(mContext.getFilesDir(),
					TEMP_PHOTO_FILE_NAME);
		}
	    // Any exception while attaching the listeners is swallowed, which leaves the buttons inert
	    // rather than crashing the view.
	    try 
	    {    
	        /*  on Click Listner */
	    	save_button.setOnClickListener(this);
	    	logout_button.setOnClickListener(this);
			changepassword.setOnClickListener(this);
	        
	        
	    }catch (Exception e){}  
	    return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView starts a new queue each time
		mVolleyQueue.stop();
	}
	/* debug log hook; currently logs nothing */
	private static String TAG="Myaccount_Details_Activity";//classname
	private static boolean mDebugLog=true;
	private static String mDebugTag=TAG;
	/**
	 * Called with request values, including each Base64 image chunk, so giving it a body would
	 * write all of those out.
	 */
	void logDebug(String msg)
	{
	}

	
	

	
	/**
	 * Returns true for any non-null, non-empty string, including one of only spaces; otherwise
	 * shows the name dialog and returns false.
	 */
	private boolean isNameNOtEmpty(String name){
		
		boolean nameisvalid = true;
		if((name != null) && name.length() > 0) {
			nameisvalid = true;
		}else{
			nameisvalid = false; 

			Ultilities mUltilities =new Ultilities();
			mUltilities.showDialogConfirm((Activity)mContext,"Message","Ingresar nombre", true).show();

			
		}
		return  nameisvalid;
	}
	/**
	 * Same test as isNameNOtEmpty, but with the email-required message.
	 */
	private boolean isEmailNOtEmpty(String name){
		
		boolean nameisvalid = true;
		if((name != null) && name.length() > 0) {
			nameisvalid = true;
		}else{
			nameisvalid = false; 
			
			Ultilities mUltilities =new Ultilities();
	    	mUltilities.showDialogConfirm((Activity)mContext,"Message","Email es necesario", true).show();
	    	
			
		}
		return  nameisvalid;
	}
	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;

		}else{
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity)mContext,"Message ", "Por favor ingresar un email válido", true).show();
		}
		return isValid;
	}


	


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_button) {
			// With a pending picture, save only starts the upload; the names are read and the edit
			// is sent later from the upload's onPostExecute, and only when it reports error 0.
			if (imagecontent) {
				new UploadimgeService().execute();
			}else{
				try {

					// Values are trimmed but not checked, so empty names are still sent.
					userfname = fname_value.getText().toString().trim();
					userlname = lname_value.getText().toString().trim();


					logDebug(" Myaccount_Details_Activity  onClick userfname " + userfname);
					logDebug(" Myaccount_Details_Activity onClick useremail " + useremail);
				} catch (Exception e) {
				}

				// The network check guards only this direct edit path; the upload path starts
				// without one.
				if (Ultilities.isNetworkAvailable(mContext)) {
					new editprofileService().execute();
				} else {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext, "Message", "Por favor, compruebe la conexión de red", true).show();
				}
			}

			}

		// Logout clears the session, opens MainActivity and finishes the host activity, so back no
		// longer returns to this screen.
		if (v.getId() == R.id.logout_button)
		{
			  SessionManager sessionManager = new SessionManager(mContext);
	            sessionManager.logoutUser();
	            Intent intent = new Intent(mContext, MainActivity.class);
	            startActivity(intent);
	            ((Activity)mContext).finish();



		}
		// Also finishes the host activity after opening ForgotPassword.
		if (v.getId() == R.id.changepassword)
		{

			// Open ForgotPassword screen
			Intent intent = new Intent(mContext, ForgotPassword.class);
			startActivity(intent);
			((Activity)mContext).finish();

		}
	}


	/**
	 * Holds the latest parsed upload reply; read in onPostExecute only when the task's flag shows
	 * some reply arrived.
	 */
	UploadImageData UploadImageDataResponce;
	/**
	 * Sends mFileTemp to the upload service in chunks, one HTTP request per chunk, then chains the
	 * profile edit on success.
	 */
	public class UploadimgeService extends AsyncTask<String, Void, String> {
		/**
		 * Stays 0 when the temp file is missing or empty, so the loop sends nothing and the flag
		 * stays false.
		 */
		private long FILE_SIZE;
		private boolean flagForGetUserPloadRespose = false;
		private long totalBytesRead = 0;
		/**
		 * Starts at 1 MiB and shrinks to the remainder on the last chunk; being per-task state, it
		 * is fresh for each new task.
		 */
		private long chunkLength = 1024*1024;
		private long bytesRemaining;
		private String fileTitle;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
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
                // The name is built once before the loop: local date as yyyy_MM_dd, GMT time as
                // HH_mm_ss (13:04:09 becomes 13_04_09), then the file name, joined with no
                // separator, so every chunk carries the same ent_snap_name.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                 formattedDate = df.format(c.getTime());
                String datePart = formattedDate.replace('-', '_');
                Date localTime1 = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();


                SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
                df1.setTimeZone(TimeZone.getTimeZone("GMT"));
                 localTime = df1.format(localTime1);


                localTime = localTime.replaceAll("A-Z","");
                String timePart = localTime.replace(':', '_');
                 fileTitle = mFileTemp.getName();

                imagename=datePart+timePart+fileTitle;

            // For a 2.5 MiB file (2621440 bytes) the loop sends 1048576, 1048576 and then 524288
            // bytes, after which totalBytesRead equals FILE_SIZE.
            while (totalBytesRead < FILE_SIZE) {
				bytesRemaining = FILE_SIZE - totalBytesRead;





				if (bytesRemaining < chunkLength) {
					chunkLength = bytesRemaining;
				}

				// A fresh buffer per chunk; the int cast cannot overflow because chunkLength never
				// exceeds 1 MiB.
				byte[] fileContent = new byte[(int) chunkLength];

				try {
					fin.read(fileContent, 0, (int) chunkLength);


				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each chunk is Base64-encoded on its own and sent as its own request.
				byte[] encoded = Base64.encodeBase64(fileContent);
				String encodedString = new String(encoded);
				// Progress advances by the requested length, so the number of requests depends
				// only on FILE_SIZE.
				totalBytesRead += chunkLength;


				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("ent_snap_data",encodedString));
					logDebug("user value GetCampaignByQr encodedString" + encodedString);

					nameValuePairs.add(new BasicNameValuePair("ent_snap_name",imagename));
					logDebug("user value GetCampaignByQr formattedDate+localTime" + imagename);

					// Each reply overwrites UploadImageDataResponce, so onPostExecute sees the
					// latest non-null reply, and the flag is true if any chunk got one.
					String getuserresponceimageupload = jsonParser
							.makeHttpRequest(CommanConstant.SERVICE_URI_UploadImage, CommanConstant.METHOD_NAME,nameValuePairs);
					if (getuserresponceimageupload != null) {
						Gson gson = new Gson();
						logDebug("UploadimgeService   doInBackground getuserresponceimageupload" + getuserresponceimageupload);
						UploadImageDataResponce = gson.fromJson(getuserresponceimageupload, UploadImageData.class);
						logDebug("UploadimgeService  doInBackground UploadImageDataResponce" + UploadImageDataResponce);
						flagForGetUserPloadRespose = true;
					} else {
						// Toasts must be shown on the UI thread
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "no responce is coming from server", Toast.LENGTH_SHORT).show();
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

		@Override
		protected void onPostExecute(String result) {
			// Error 0 stores the returned picture URL and chains the edit; error 1 shows a failure
			// dialog; any other code, or no reply at all, shows nothing.
			if (flagForGetUserPloadRespose) {
				Integer errorcode = UploadImageDataResponce.getErrNum();
				logDebug("BackGroundTaskForsignup  errorcode UploadImageDataResponce" + errorcode);
				// UI Updation
				if (errorcode == 0) {
					// Replaces the loaded profile picture URL, so the chained edit sends the
					// uploaded picture as profilePic.
					url=UploadImageDataResponce.getPicURL();


					try {

						userfname = fname_value.getText().toString().trim();
						userlname = lname_value.getText().toString().trim();


						logDebug(" Myaccount_Details_Activity  onClick userfname " + userfname);
						logDebug(" Myaccount_Details_Activity onClick useremail " + useremail);
					} catch (Exception e) {
					}

					if (Ultilities.isNetworkAvailable(mContext)) {
						new editprofileService().execute();
					} else {
						Ultilities mUltilities = new Ultilities();
						mUltilities.showDialogConfirm((Activity) mContext, "Message", "Por favor, compruebe la conexión de red", true).show();
					}
				}
				if (errorcode == 1) {



					Ultilities mUltilities =new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext,"Message","Imagen Subida fallida ", true).show();
				}

			}

		}
	}

	/**
	 * Posts the edited names, the loaded email and url to the edit service, then reports the
	 * outcome in a dialog.
	 */
	public  class editprofileService extends AsyncTask<String, Void, String>{
		
		private boolean flagForEditUserRespose = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Updating Profile Por favor espere......");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
       
			nameValuePairs.add(new BasicNameValuePair("Uid",user_id));
			logDebug("user value Getmyaccount user_id" + user_id);
			
			// userfname and userlname are read from fields, so callers must set them before
			// execute, as both save paths do.
			nameValuePairs.add(new BasicNameValuePair("fname",userfname));
			logDebug("user value Getmyaccount userfname" + userfname);
			
			nameValuePairs.add(new BasicNameValuePair("lname",userlname));
			logDebug("user value Getmyaccount userlname" + userlname);
			
			nameValuePairs.add(new BasicNameValuePair("Email",EMAIL));
			logDebug("user value Getmyaccount EMAIL" + EMAIL);

		// url is the last picture URL returned by an upload in this fragment, or else the loaded
		// profile's picture.
		nameValuePairs.add(new BasicNameValuePair("profilePic",url));

			// The flag is set only when a reply arrives and Gson parses it; otherwise
			// onPostExecute just closes the dialog.
			String edituserresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_Edit_USER_DETAIL, CommanConstant.METHOD_NAME, nameValuePairs);
			if (edituserresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground edituserresponce" + edituserresponce);
				try {
					EditUserDetailDataResponce = gson.fromJson(edituserresponce, EditUserDetailData.class);
					flagForEditUserRespose = true;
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

			// Error 1 shows the not-updated dialog, error 0 the success dialog; other codes show
			// nothing.
			if (flagForEditUserRespose) {
				Integer errorcode = EditUserDetailDataResponce.getErrNum();
				logDebug("BackGroundTaskForsignup  errorcode" + errorcode);
				// UI Updation
				if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext,"Message", "\tPerfil no se actualiza, inténtelo de nuevo más adelante!", true).show();

				}


				if (errorcode == 0) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext,"Message", "\tPerfil actualizado correctamente!", true).show();

				}


			}

		}
	}
	/**
	 * formattedDate, localTime and imagename are written by the upload task while it builds the
	 * chunk name.
	 */
	String sessiontoken,formattedDate,localTime,imagename;

/* Get Profile detail service */

	public class getprofileService extends AsyncTask<String, Void, String>{
   	    /**
   	     * Set only when a reply arrives and parses; onPostExecute reads the response only under
   	     * this flag.
   	     */
   	    private boolean flagForGetUserRespose = false;

		/**
		 * Shadows the fragment's utility field; this one supplies the profile image size for
		 * Picasso.
		 */
		private Utility utility;   
    	
		public getprofileService()
		{
			utility=new Utility();
		}
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			// The load sends the id as User_Id, whereas the edit request sends it as Uid.
			nameValuePairs.add(new BasicNameValuePair("User_Id",user_id));
     		logDebug("user value Getmyaccountdetail useridvalue" + user_id);

			 getuserresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_GetUserDetail,
							CommanConstant.METHOD_NAME, nameValuePairs);
			if (getuserresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground getuserresponce" + getuserresponce);

				try {
					// A parse failure is swallowed and leaves the flag false, so only the dialog
					// is dismissed afterwards.
					GetUserDetailDataResponce = gson.fromJson(getuserresponce, GetUserDetailData.class);
					logDebug("BackGroundTaskForsignup  doInBackground GetUserDetailDataResponce" + GetUserDetailDataResponce);
					flagForGetUserRespose = true;
				} catch (Exception e) {
				}
			} else {
				// Toasts must be shown on the UI thread
				((Activity) mContext).runOnUiThread(new Runnable() {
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
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
				if (flagForGetUserRespose) {
					Integer errorcode = GetUserDetailDataResponce.getErrNum();
					logDebug("BackGroundTaskForsignup  errorcode" + errorcode);
					// On error 0 the views are filled and EMAIL is stored for later edit requests.
					if (errorcode == 0) {


						fname_value.setText(GetUserDetailDataResponce.getFirst_Name());
						lname_value.setText(GetUserDetailDataResponce.getLast_Name());
						email_value.setText(GetUserDetailDataResponce.getEmail());
						EMAIL = GetUserDetailDataResponce.getEmail();

						String imageurl = GetUserDetailDataResponce.getImage_Url();
						// Seeds url with the loaded picture so an edit without a new picture
						// resends the current one.
						url = imageurl;





						// A null or empty URL shows the default drawable and hides the progress
						// bar at once.
						if (imageurl == null || imageurl.equals("")) {

							mImageView.setImageResource(R.drawable.signup_image_user);
							progressprofileImage.setVisibility(View.GONE);


						} else {


							// Picasso's resize takes width then height, so index 1 of the size
							// array is passed as width and index 0 as height.
							Picasso.with(getActivity()).load(imageurl)
									.placeholder(R.drawable.signup_image_user) // optional
									.error(R.drawable.ic_launcher).resize(utility.getHeigthandwidthForProFileImage(getActivity())[1], utility.getHeigthandwidthForProFileImage(getActivity())[0])
										.into(mImageView, new Callback() {
										// Both outcomes hide the progress bar; on error Picasso
										// shows ic_launcher.
										@Override
										public void onSuccess() {
											progressprofileImage.setVisibility(View.GONE);
										}

										@Override
										public void onError() {
											progressprofileImage.setVisibility(View.GONE);
										}

									});


						}

					}
				// Error 1 shows a no-data dialog; it is tested under the flag but outside the
				// error-0 branch.
				if (errorcode == 1) {
					Ultilities mUltilities =new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext,"Message","No fue posible encontrar datos ", true).show();
				}

				}
		}
	}

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private File mFileTemp;
	/**
	 * Request codes that let onActivityResult tell the gallery, camera and crop results apart.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;

	/**
	 * Asks the camera to write straight to mFileTemp when external storage is mounted, otherwise
	 * to InternalStorageContentProvider.CONTENT_URI; with no camera app the
	 * ActivityNotFoundException is swallowed and nothing happens.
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
	 * Open gallery for pick a photo
	 */
	private void openGallery() {
		// The picked image comes back as a content URI, which onActivityResult copies into
		// mFileTemp.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	/**
	 * Crop the picked image
	 */
	private void startCropImage() {
		// The cropper gets mFileTemp's path, so it works on the file the camera or gallery step
		// wrote, using a 3:2 aspect ratio.
		Intent intent = new Intent(mContext, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Only RESULT_OK is handled; a cancelled or failed result does nothing and skips the super
		// call.
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch(requestCode) {
					case REQUEST_CODE_TAKE_PICTURE:
						// The camera already wrote into mFileTemp, so cropping can start at once.
						startCropImage();
						break;
					case REQUEST_CODE_GALLERY:
						try {
							// Gallery content is first copied into mFileTemp; any failure while
							// copying is swallowed and no crop starts.
							InputStream inputStream = mContext.getContentResolver().openInputStream(imageReturnedIntent.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
							copyStream(inputStream, fileOutputStream);
							fileOutputStream.close();
							inputStream.close();
							startCropImage();
						} catch (Exception e) {
						}
						break;
					case REQUEST_CODE_CROP_IMAGE:
						// A null path means the crop returned no image, so processing is skipped
						// and imagecontent keeps its value.
						String path = imageReturnedIntent.getStringExtra("image-path");
						if (path == null) {
							return;
						}
						new BackGroundTaskForImage().execute();
						// Marks that the next save must upload the file before editing the
						// profile.
						imagecontent=true;
						break;
				}
				super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}
	/**
	 * Copies in 1024-byte blocks until read returns -1; the caller owns and closes both streams.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	/*
* Compress Bitamp
* */
	private class BackGroundTaskForImage extends AsyncTask<String, Void, Void> {

		/**
		 * Shared between doInBackground and the UI runnable that shows it.
		 */
		Bitmap bitmap;

		Utility utility = new Utility();

		@Override
		protected Void doInBackground(String... params) {

			// Decodes the cropped file, scales it to 200x200 without keeping the aspect ratio,
			// writes that back to mFileTemp so the upload sends the small version, then reloads it
			// and scales it again to the display size.
			bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
			bitmap= Bitmap.createScaledBitmap(bitmap,200,200,true);
			utility.writeBitmapTOFile(mFileTemp, bitmap);
			bitmap = utility.showImage(mFileTemp.getAbsolutePath());
			bitmap = Bitmap.createScaledBitmap(bitmap, utility.getHeigthandwidthForProFileImage(getActivity())[1], utility.getHeigthandwidthForProFileImage(getActivity())[0], true);

			// ImageView must be updated on the UI thread, hence the runnable posted from the
			// background.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mImageView.setImageBitmap(bitmap);

				}
			});
			return null;
		}

		@Override
		protected void onPreExecute() {
			mdialog = utility.GetProcessDialog(getActivity());
			mdialog.setCancelable(false);
			mdialog.setTitle("processing image");
			mdialog.setMessage("Por favor espere...");

			mdialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {

			// Closes the dialog opened in onPreExecute once processing finishes.
			if (mdialog != null) {
				mdialog.dismiss();
				mdialog.cancel();
			}
			super.onPostExecute(result);
		}

	}
	/**
	 * Empty Picasso Callback methods required by the interface; the picture load uses its own
	 * callback.
	 */
	@Override
	public void onError() {

	}

	@Override
	public void onSuccess() {

	}

	/**
	 * Lets Volley's ImageLoader use a disk cache by storing each bitmap as the bytes of a
	 * Cache.Entry keyed by URL.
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
			// A miss returns null so ImageLoader fetches from the network; a hit decodes the
			// stored bytes back into a Bitmap.
			Cache.Entry requestedItem = get(url);
			return requestedItem == null ? null : BitmapFactory.decodeByteArray(requestedItem.data, 0,
					requestedItem.data.length);
		}
		@Override
		public void putBitmap(String url, Bitmap bitmap) {

			// The entry carries only data; its other fields keep their defaults.
			Cache.Entry entry = new Cache.Entry();

			entry.data = BitmapUtil.convertBitmapToBytes(bitmap);

			put(url, entry);
		}
	}

}
