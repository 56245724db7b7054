/*
 * Runs the login screen. onCreate wires the views and restores stored credentials from
 * SessionManager. onClick either validates the email and password fields and starts loginService,
 * or opens a dialog that starts forGotPasswordService with an entered email. Both AsyncTasks post
 * form pairs through the shared JSONParser on a background thread, parse the reply with Gson, and
 * act on its error number on the UI thread. loginService reads userEmailid and userpassword, which
 * onClick must set before execute. Both tasks share one ProgressDialog, shown in onPreExecute and
 * cancelled in onPostExecute.
 */
package info.androidhive.slidingmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.news.Data.ForgotPasswordData;
import com.news.Data.LoginData;
import com.nex.panama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginPagesActivty extends Activity implements View.OnClickListener {

	private static String TAG = "LoginActivity";
	private EditText Password;
	private EditText email;
	private Ultilities utility;
	Context mContext;
	String Lastname, Username, dob, emailvalue, fbid;
	private ProgressDialog progressDialog;
	/**
	 * Filled by onClick from the trimmed fields, then read by loginService on its worker thread
	 * and again in onPostExecute when the session is saved.
	 */
	private String userEmailid, userpassword;
	Button loginbtn;
	Button btnforgotpassword;
	private Intent intent;
	Boolean flagforcheckbox = true;
	/**
	 * Set by loginService.doInBackground from the parsed reply and read in its onPostExecute; it
	 * lives on the activity, not on the task.
	 */
	LoginData logindataresponce;
	/**
	 * Sent unchanged as the Device_Type form value with every login request.
	 */
	private String devicetype = "2";
	SharedPreferences shre = null;
	int counter = 0;
	SharedPreferences.Editor edit = null;
	List<String> permissions = new ArrayList<String>();
	TextView forgot_password_textview;
	TextView userInfoTextView, btn_signup, text_for_signup;
	private LinearLayout mActionBarCustom;
	private CheckBox chkAndroid;
	JSONParser jsonParser;
	private static String mDebugTag = "LoginActivity";
	/**
	 * Static and true, so logDebug always writes, including the typed email and raw server
	 * replies.
	 */
	private static boolean mDebugLog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_final);
		mContext = this;

		initActionbar();
		AdView admobView = (AdView) findViewById(R.id.home_screen_admob);
		admobView.setVisibility(View.VISIBLE);

		chkAndroid = (CheckBox) findViewById(R.id.chkAndroid);

		loginbtn = (Button) findViewById(R.id.loginbtn);
		btnforgotpassword = (Button) findViewById(R.id.btnforgotpassword);
		text_for_signup = (TextView) findViewById(R.id.text_for_signup);
		btn_signup = (TextView) findViewById(R.id.btn_signup);

		email = (EditText) findViewById(R.id.email);
		Password = (EditText) findViewById(R.id.password);

		utility = new Ultilities();

		// One dialog created here serves both tasks; each sets its message before showing it.
		progressDialog = utility.GetProcessDialog((Activity) mContext);

		jsonParser = new JSONParser();


		// The path is relative to the app's assets folder; the loaded font is shared by the six
		// views below.
		String helveticaLight = "fonts/HelvLight Regular.ttf";
		Typeface helveticaLightTypeFace = Typeface.createFromAsset(
				mContext.getAssets(), helveticaLight);

		loginbtn.setTypeface(helveticaLightTypeFace);
		text_for_signup.setTypeface(helveticaLightTypeFace);
		btn_signup.setTypeface(helveticaLightTypeFace);
		btnforgotpassword.setTypeface(helveticaLightTypeFace);
		email.setTypeface(helveticaLightTypeFace);
		Password.setTypeface(helveticaLightTypeFace);
		btn_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent signupIntent = new Intent(mContext, SignupActivity.class);
				startActivity(signupIntent);
			}
		});

		try {
			// The activity itself handles both buttons, and onClick tells them apart by view id;
			// signup has its own listener above.
			loginbtn.setOnClickListener(this);
			btnforgotpassword.setOnClickListener(this);
		} catch (Exception exp) {

		}

		// A true stored state prefills both fields with the saved email and password and leaves
		// the box unchecked. A false state checks the box and clears the stored session through
		// logoutUser. Because loginService stores the inverse of the box, the box keeps its last
		// state across launches.
		SessionManager manager = new SessionManager(mContext);
		if (manager.getCheckBoxState()) {
			logDebug("prit checkbox state manager...false.. "
					+ manager.getCheckBoxState());
			String EMAIL = manager.getUserEmailId().get("USER_EAILID");
			String passwordvalue = manager.getUserPassword().get(
					"userPassword");
			email.setText(EMAIL);
			Password.setText(passwordvalue);

			chkAndroid.setChecked(false);
		} else {
			logDebug("prit checkbox state manager...true.. "
					+ manager.getCheckBoxState());
			chkAndroid.setChecked(true);
			manager.logoutUser();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initActionbar() {
		ActionBar actionBar = getActionBar();

		Resources res = getResources();

		// Tiling in both directions repeats the bitmap to fill the bar instead of stretching it.
		BitmapDrawable bg = (BitmapDrawable) res
				.getDrawable(R.drawable.login_navigationbar);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		actionBar.setBackgroundDrawable(bg);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// With title and home hidden, the inflated layout is the only content of the bar;
		// setDisplayShowCustomEnabled must be true or it is not drawn.
		mActionBarCustom = (LinearLayout) getLayoutInflater().inflate(
				R.layout.withoutbutton_actionbar, null);

		actionBar.setCustomView(mActionBarCustom);
		actionBar.setDisplayShowCustomEnabled(true);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loginbtn) {
			try {

				// Trimming means spaces around an entry neither fail validation nor reach the
				// server.
				userEmailid = email.getText().toString().trim();
				userpassword = Password.getText().toString().trim();

				logDebug("onClick username " + userEmailid);
				logDebug("onClick useremail length " + userpassword.length());

			} catch (Exception exp) {

			}

			// The && chain stops at the first failed check, and each check shows its own dialog,
			// so the user sees at most one error; an empty email, for example, never reaches the
			// regex check.
			if (isEmailNOtEmpty(userEmailid)
					&& isPasswordNOtEmpty(userpassword)
					&& isEmailValid(userEmailid)) {

				// Without a network the request is never started, so no progress dialog appears.
				if (Ultilities.isNetworkAvailable(mContext)) {
					new loginService().execute();
				} else {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message", "Por favor, compruebe la conexi\u00f3n de red",
							true).show();

				}
			}
		} else if (v.getId() == R.id.btnforgotpassword) {

			// Builds a dialog holding a single-line email field whose positive button triggers the
			// password reset request.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("\u00bfOlvid\u00f3 su contrase\u00f1a ?");
			alert.setMessage("Introduzca su correo electr\u00f3nico para recuperar su contrase\u00f1a.");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			 input.setGravity(Gravity.LEFT);

			input.setMaxLines(1);
			input.setSingleLine();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			input.setLayoutParams(params);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			 input.setHint("Email");
			alert.setView(input);

			// Passing a listener here makes the dialog create the button that getButton fetches
			// after show(); getButton returns null before the dialog is shown.
			alert.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

			alert.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			final AlertDialog alertDialog = alert.create();
			alertDialog.show();

			// Overriding the handler after show keeps the dialog open while the email is invalid
			Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String enteredEmail = input.getEditableText().toString();
					 if(isEmailValid(enteredEmail)){
						 // The dialog closes once the email passes, whether or not the network is
						 // available, so a no-network message appears on its own.
						 wantToCloseDialog = true;
						  if(Ultilities.isNetworkAvailable(mContext)){
							  new forGotPasswordService().execute(enteredEmail);
						  }else{
							  Ultilities mUltilities = new Ultilities();
								mUltilities.showDialogConfirm((Activity) mContext,
										"Message", "Por favor, compruebe la conexi\u00f3n de red",
										true).show();

						  }
					 }else{
						 // The forgot dialog stays open; isEmailValid has already shown its own
						 // error dialog above it.
						 wantToCloseDialog = false;

					 }
				    	if (wantToCloseDialog)
				    	{

				    			alertDialog.dismiss();
                        }
				}
			 });

		}
	}

	/**
	 * Written only by the forgot-dialog button handler and read later in that same call.
	 */
	private boolean wantToCloseDialog;

	/**
	 * Null or a zero-length string shows a dialog and returns false. Anything else passes,
	 * including whitespace, though onClick trims first.
	 */
	private boolean isEmailNOtEmpty(String name) {

		boolean nameisvalid = false;
		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity) mContext, "Message",
					"Email es necesario", true).show();

		}

		return nameisvalid;

	}

	/**
	 * Same rule as isEmailNOtEmpty, with a password-specific message.
	 */
	private boolean isPasswordNOtEmpty(String name) {

		boolean nameisvalid = false;
		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {
			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity) mContext, "Message",
					"Se requiere una contrase\u00f1a", true).show();
		}
		return nameisvalid;
	}

	/**
	 * Method for Varify EmailID
	 *
	 * */
	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		} else {
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm((Activity) mContext, "Message",
					"Email inv\u00e1lido, digitar nuevamente", true).show();
		}
		return isValid;
	}

	/**
	 * Same pattern as isEmailValid, but failure is reported with a Toast instead of a dialog.
	 */
	public boolean isEmailValidToast(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		} else {
			Toast.makeText(this, "Email inv\u00e1lido, digitar nuevamente",
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(mDebugTag, msg);
	}

	/**
	 * Sends the stored credentials to the login service; doInBackground only parses, and
	 * onPostExecute decides the outcome on the UI thread.
	 */
	public class loginService extends AsyncTask<String, Void, String> {

		/**
		 * True only when the reply was non-null and Gson produced a LoginData; onPostExecute reads
		 * logindataresponce only when this is set.
		 */
		private boolean flagForLoginResponse = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Email", userEmailid));

			logDebug("user name value loginactivity " + userEmailid);

			nameValuePairs.add(new BasicNameValuePair("Pwd", userpassword));

			logDebug("user name value loginactivity password set");

			// Sent as the same fixed literal on every request.
			nameValuePairs.add(new BasicNameValuePair("Device_Id", "222233"));

			nameValuePairs.add(new BasicNameValuePair("Device_Type",
					devicetype));

			logDebug("user name value loginactivity " + devicetype);

			// Blocks this worker thread until the call returns; a null result is treated as no
			// response and only triggers the toast below.
			String loginresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_LOGIN, CommanConstant.METHOD_NAME,
					nameValuePairs);

			if (loginresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground loginresponce"
						+ loginresponce);
				try { // a body that is not JSON (an error page) counts as no answer
					logindataresponce = gson.fromJson(loginresponce,
							LoginData.class);
				} catch (JsonParseException e) {
				}
				if (logindataresponce != null) {
					flagForLoginResponse = true;
				}

			} else {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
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
			// Without a parsed reply the task only closes the progress dialog; the no-response
			// toast, if any, came from doInBackground.
			if (flagForLoginResponse) {

				Integer errorcode = logindataresponce.getErrNum();

				logDebug("BackGroundTaskForlogin  errorcode" + errorcode);

				// errorcode is an Integer, so == against an int literal unboxes and compares
				// values. Codes 0 to 5 each have a branch, and any other code shows nothing.
				if (errorcode == 0) {

					Integer userid = logindataresponce.getUser_ID();

					// Both branches save email, password and user id, mark the user logged in and
					// finish the activity. They differ only in the stored checkbox state: checked
					// stores false, unchecked stores true, which onCreate reads on the next
					// launch.
					if (chkAndroid.isChecked()) {
						logDebug("prit checkbox state ...true.. "
								+ chkAndroid.isChecked());
						SessionManager sessionManager = new SessionManager(
								mContext);
						sessionManager.setEmailId(userEmailid);
						sessionManager.setUserPassword(userpassword);
						sessionManager.setUserId(userid);
						sessionManager.createLoginSession();
						sessionManager.setCheckBoxState(false);
						sessionManager.setLoginstate(true);

						((Activity) mContext).finish();

					} else {
						logDebug("prit checkbox state ...false.. "
								+ chkAndroid.isChecked());
						SessionManager sessionManager = new SessionManager(
								mContext);
						// logoutUser runs before the new values are written, so this session
						// starts from a cleared store.
						sessionManager.logoutUser();
						sessionManager.setEmailId(userEmailid);
						sessionManager.setUserPassword(userpassword);
						sessionManager.setUserId(userid);
						sessionManager.createLoginSession();
						sessionManager.setCheckBoxState(true);
						sessionManager.setLoginstate(true);

						((Activity) mContext).finish();
					}

				}
				if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message", "Campo obligatorio falta!", true).show();

				}
				if (errorcode == 2) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message",
							"Compruebe su nombre de usuario o contrase\u00f1a",
							true).show();
				}
				if (errorcode == 3) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message", "Usuario Ya has ingresado", true).show();
				}
				if (errorcode == 4) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message",
							"Usuario Desactivado favor Contactar con el Administrador",
							true).show();
				}
				if (errorcode == 5) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity) mContext,
							"Message", "Usuario no existe", true).show();
				}

			}

		}

	}

	/**
	 * Requests a password reset for the email given to execute, then shows a result dialog once
	 * the reply is parsed.
	 */
	public class forGotPasswordService extends AsyncTask<String, Void, String> {

		private ForgotPasswordData responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The email typed in the forgot dialog is sent under the UserName key.
			nameValuePairs.add(new BasicNameValuePair("UserName", params[0]));

			logDebug("user name value forgot password " + params[0]);
			String forgotPasswordResponse = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_FORGOTPASSWORDEMAIL, CommanConstant.METHOD_NAME,
					nameValuePairs);

			if (forgotPasswordResponse != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground forgotPasswordResponse"
						+ forgotPasswordResponse);
				try { // a body that is not JSON (an error page) counts as no answer
					responce = gson.fromJson(forgotPasswordResponse,
							ForgotPasswordData.class);
				} catch (JsonParseException e) {
				}
				// A null responce here is handled later by onPostExecute, which returns early.
				if (responce == null) {

				}

			} else {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext,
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
			// No parsed response, nothing to report
			if (responce == null) {
				return;
			}
			Integer errorcode = responce.getErrNum();
			logDebug("BackGroundTaskForlogin  errorcode" + errorcode);

			// Any non-zero code gets the same generic message asking the user to check the
			// username.
			if (errorcode == 0) {
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext, "Message",
						"Consultar su correo Email", true).show();
			} else {
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm((Activity) mContext, "Message",
						"Compruebe su nombre de usuario", true).show();
			}
		}

	}

}
