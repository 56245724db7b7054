/*
 * Loads the signed-in user's profile, lets the user change first and last name, and offers a
 * confirmed logout. onCreate takes the user id from SessionManager and, if the network is up, runs
 * getprofileService; that task posts the id, parses the JSON into GetUserDetailData and fills the
 * fields, keeping the returned email in EMAIL. The save button reads the trimmed names and runs
 * editprofileService, which posts them with EMAIL and the same id. Both tasks share the activity's
 * progressDialog and leave their parsed response in activity fields that onPostExecute reads back
 * on the UI thread.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.branenex.nex.MainActivity;
import com.google.gson.Gson;
import com.news.Data.EditUserDetailData;
import com.news.Data.GetUserDetailData;
import com.nex.panama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserProfile extends Activity implements
		android.view.View.OnClickListener {
	private static String TAG = "Myaccount_Details_Activity";
	private static boolean mDebugLog = true;
	private static String mDebugTag = "Myaccount_Details_Activity";
	EditText fname_value, lname_value,ConfirmPassword_value,  Password_value,PostCode_value;
	TextView email_value, EmailNewsletter_value;
	private int Userid;
	JSONParser jsonParser;
	Button button, save_button, logout_button;
	Switch switch1;
	private ProgressDialog progressDialog;
	private Ultilities utility;
	private int userId;
	private String useremail;
	private String userfname;
	private String userlname;
	private String firstname;
	private String password;
	private String confirmpassword;
	private Integer postcode;
	private Integer Newsletter;
	private String devicetype = "2";
	EditUserDetailData EditUserDetailDataResponce;
	GetUserDetailData GetUserDetailDataResponce;
	String sessiontoken, getuserresponce;
	/**
	 * Holds the email from the last successful profile load; it stays null until getprofileService
	 * gets errcode 0, and editprofileService sends whatever it holds.
	 */
	String EMAIL;
	TextView textview;
	String user_id;
	String useridvalue;
	String useridvalue1 = "12";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this comes before
		// setContentView; the soft keyboard is also kept hidden when the screen opens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_user_profile);
		utility = new Ultilities();
		jsonParser = new JSONParser();
		// This dialog is replaced by a new non-cancelable one in each task's onPreExecute, so the
		// reference always points at the most recently shown dialog.
		progressDialog = utility.GetProcessDialog(GetUserProfile.this);
		save_button = (Button) findViewById(R.id.save_button);
		logout_button = (Button) findViewById(R.id.logout_button);
		fname_value = (EditText) findViewById(R.id.fname_value);
		lname_value = (EditText) findViewById(R.id.lname_value);
		email_value = (TextView) findViewById(R.id.email_value);
		try {

			save_button.setOnClickListener(this);
			logout_button.setOnClickListener(this);
		} catch (Exception e) {
		}
		SessionManager mSessionManager = new SessionManager(this);
		// getUserId returns a map; its "userid" entry is unboxed into the int field and then
		// turned into the string both requests send.
		userId = mSessionManager.getUserId().get("userid");
		user_id = String.valueOf(userId);
		// Check network connection
		if (Ultilities.isNetworkAvailable(this)) {
			// The profile is fetched only when a network is available; otherwise a dialog is shown
			// and the fields stay empty.
			new getprofileService().execute();

		} else {
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(GetUserProfile.this,
					"Message",
					"Por favor, compruebe la conexión de red",
					true).show();

		}

	}

	// Debug logging is disabled.
	void logDebug(String msg) {
	}

	/**
	 * Returns true for any non-null string of length one or more, e.g. "Ana"; for null or "" it
	 * shows a dialog on the parent activity and returns false.
	 */
	private boolean isNameNOtEmpty(String name) {
		boolean nameisvalid = false;

		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {

				nameisvalid=false;
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm(GetUserProfile.this.getParent(),
						"Message", "Ingresar nombre",
						true).show();


		}

		return nameisvalid;
	}

	/**
	 * Same rule as isNameNOtEmpty with an email-specific message: non-empty passes, null or empty
	 * shows a dialog and returns false.
	 */
	private boolean isEmailNOtEmpty(String name) {

		boolean nameisvalid = false;

		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {

			nameisvalid=false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(GetUserProfile.this.getParent(),
					"Message", "Email es necesario",
					true).show();

		}

		return nameisvalid;
	}

	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		} else {

			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(GetUserProfile.this.getParent(),
					"Message ", "Por favor ingresar un email válido",
					true).show();
		}
		return isValid;
	}

	@Override
	public void onClick(View v) {

		// The trimmed names go straight to editprofileService; it reads userfname and userlname
		// from the activity fields set here, so they must be assigned before execute.
		if (v.getId() == R.id.save_button)

		{
			try {
				userfname = fname_value.getText().toString().trim();
				userlname = lname_value.getText().toString().trim();
				logDebug(" Myaccount_Details_Activity  onClick userfname "
						+ userfname);
				logDebug(" Myaccount_Details_Activity onClick useremail "
						+ useremail);
			} catch (Exception e) {
			}

			// Check network connection
			if (Ultilities.isNetworkAvailable(this)) {
				new editprofileService().execute();

			} else {

				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm(GetUserProfile.this,
						"Message",
						"Por favor, compruebe la conexión de red",
						true).show();

			}

		}
		// Asks for confirmation first; Ok calls logoutUser, opens MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP so activities above an existing MainActivity are removed, and
		// finishes this screen; Cancel only closes the dialog.
		if (v.getId() == R.id.logout_button)

		{

			AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
					GetUserProfile.this);

			// Setting Dialog Title
			alertDialog2.setTitle("Mensaje");

			// Setting Dialog Message
			alertDialog2.setMessage("are you sure you want to logout");

			// Setting Positive "Ok" Btn
			alertDialog2.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SessionManager mSessionManager = new SessionManager(
									GetUserProfile.this);
							mSessionManager.logoutUser();
							Intent mIntent = new Intent(GetUserProfile.this,
									MainActivity.class);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);
							finish();

						}
					});
			// Setting Negative "Cancel" Btn
			alertDialog2.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			// Showing Alert Dialog
			alertDialog2.show();
		}
	}

	/**
	 * Sends the edited names to the edit-user service off the UI thread and reports the outcome in
	 * a dialog.
	 */
	public class editprofileService extends AsyncTask<String, Void, String> {

		public editprofileService() {
			super();
		}

		/**
		 * Set only when a non-null response was parsed without an exception; onPostExecute touches
		 * EditUserDetailDataResponce only when this is true.
		 */
		private boolean flagForEditUserRespose = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(GetUserProfile.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Por favor espere......");

			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {


			// Form fields sent: fname, lname, Email (from the last profile load) and Uid (the
			// session user id as a string).
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs
					.add(new BasicNameValuePair("fname", userfname));
			logDebug("user value Getmyaccount userfname" + userfname);

			nameValuePairs.add(new BasicNameValuePair("lname", userlname));
			logDebug("user value Getmyaccount userlname" + userlname);
			nameValuePairs.add(new BasicNameValuePair("Email", EMAIL));
			logDebug("user value Getmyaccount EMAIL" + EMAIL);
			nameValuePairs.add(new BasicNameValuePair("Uid",
					user_id));

			String edituserresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_Edit_USER_DETAIL,
					CommanConstant.METHOD_NAME, nameValuePairs);

			// A null response leaves the flag false, so onPostExecute just closes the progress
			// dialog and shows nothing else.
			if (edituserresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground edituserresponce"
						+ edituserresponce);

				try {
					EditUserDetailDataResponce = gson.fromJson(edituserresponce,
							EditUserDetailData.class);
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

			// errcode 1 shows a "not updated" dialog; errcode 0 shows a success dialog whose Ok
			// finishes the activity; any other code shows nothing.
			if (flagForEditUserRespose) {

				Integer errorcode = EditUserDetailDataResponce.getErrNum();
				logDebug("BackGroundTaskForsignup  errorcode" + errorcode);
				if (errorcode == 1) {

					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(GetUserProfile.this,
							"Message",
							"\tPerfil no se actualiza, inténtelo de nuevo más adelante!",
							true).show();

				}

				if (errorcode == 0) {

					AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
							GetUserProfile.this);

					// Setting Dialog Title
					alertDialog2.setTitle("Mensaje");

					// Setting Dialog Message
					alertDialog2.setMessage("\tProfile Updated successfully! ");

					// Setting Positive "Ok" Btn
					alertDialog2.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});

					// Showing Alert Dialog
					alertDialog2.show();

				}

			}
		}

	}

	/**
	 * Fetches the profile for the session user off the UI thread and fills the name and email
	 * views when the server reports success.
	 */
	public class getprofileService extends AsyncTask<String, Void, String> {

		public getprofileService() {
			super();
		}

		/**
		 * Becomes true only after a non-null response parses; a parse exception is swallowed and
		 * leaves it false, so onPostExecute skips the result.
		 */
		private boolean flagForGetUserRespose = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(GetUserProfile.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Por favor espere......");

			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {


			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The key here is User_Id, unlike the edit request, which sends the same id as Uid.
			nameValuePairs.add(new BasicNameValuePair("User_Id", user_id));
			logDebug("user value Getmyaccountdetail useridvalue"
					+ user_id);

			getuserresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_GetUserDetail, CommanConstant.METHOD_NAME,
					nameValuePairs);

			if (getuserresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground getuserresponce"
						+ getuserresponce);

				try {
					GetUserDetailDataResponce = gson.fromJson(getuserresponce,
							GetUserDetailData.class);
					flagForGetUserRespose = true;
				} catch (Exception e) {
				}

			} else {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GetUserProfile.this,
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

			if (flagForGetUserRespose) {

				Integer errorcode = GetUserDetailDataResponce.getErrNum();
				logDebug("BackGroundTaskForsignup  errorcode" + errorcode);
				// On errcode 0 the three views are filled and EMAIL is stored, which is the value
				// a later save sends; errcode 1 shows a "no data" dialog and other codes do
				// nothing.
				if (errorcode == 0) {

					fname_value.setText(GetUserDetailDataResponce
							.getFirst_Name());
					lname_value.setText(GetUserDetailDataResponce
							.getLast_Name());
					email_value.setText(GetUserDetailDataResponce
							.getEmail());
					EMAIL = GetUserDetailDataResponce.getEmail();

				}
				if (errorcode == 1) {

					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(GetUserProfile.this,
							"Message", "No fue posible encontrar datos ",
							true).show();

				}

			}
		}

	}

}
