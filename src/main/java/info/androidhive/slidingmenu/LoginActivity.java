/*
 * Signs a user in with email and password and opens MainActivity on success. onClick checks, in
 * order, that the email is non-empty, the password is non-empty and the email has a valid form,
 * each failure showing its own dialog and stopping the chain; only then, with a network, does
 * loginService post the credentials. The task parses LoginData and, on errcode 0, stores email,
 * password, user id and login state in SessionManager before moving on. onCreate reads back a
 * stored checkbox flag, saved inverted at login, to decide whether to prefill the fields or log
 * out the stored session.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.branenex.nex.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.news.Data.LoginData;
import com.nex.panama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {

	private static String TAG = "LoginActivity";
	private static String mDebugTag = "LoginActivity";
	private static boolean mDebugLog = true;
	TextView btn_signup;
	Button loginbtn;
	TextView text_for_signup;
	private EditText email;
	private CheckBox chkAndroid;

	private EditText Password;
	String Username, Lastname, dob;

	TextView userInfoTextView;
	JSONParser jsonParser;
	private ProgressDialog progressDialog;
	private Ultilities utility;
	private String userpassword;
	private String userEmailid;
	LoginData logindataresponce;
	String emailvalue;
	Boolean flagforcheckbox = true;
	String fbid;
	private Intent intent;
	/**
	 * Sent as Device_Type in the login request.
	 */
	private String devicetype = "1";
	SharedPreferences shre = null;
	int counter = 0;
	SharedPreferences.Editor edit = null;
	TextView forgot_password_textview;
	List<String> permissions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		chkAndroid = (CheckBox) findViewById(R.id.chkAndroid);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		text_for_signup = (TextView) findViewById(R.id.text_for_signup);
		email = (EditText) findViewById(R.id.email);
		Password = (EditText) findViewById(R.id.password);
		utility = new Ultilities();
		// loginService reuses this one dialog, changing only its message, rather than creating a
		// new one.
		progressDialog = utility.GetProcessDialog(LoginActivity.this);
		jsonParser = new JSONParser();

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeue.ttf");
		chkAndroid.setTypeface(typeface);

		loginbtn.setTypeface(typeface);
		email.setTypeface(typeface);

		btn_signup = (TextView) findViewById(R.id.btn_signup);
		// Signup opens on top of this activity without finishing it, so Back returns to the login
		// screen.
		btn_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						SignupActivity.class);
				startActivity(intent);
			}
		});

		try {
			loginbtn.setOnClickListener(this);
		} catch (Exception e) {
		}

		// The stored checkbox state is the inverse of the checkbox at login
		SessionManager manager = new SessionManager(this);
		// Trace: a login with the box checked stores false, so the next launch takes the else
		// branch, checks the box and calls logoutUser; a login with the box unchecked stores true,
		// so the next launch prefills email and password and leaves the box unchecked.
		if (manager.getCheckBoxState()) {
			logDebug("prit checkbox state manager...false.. "
					+ manager.getCheckBoxState());

			String EMAIL = manager.getUserEmailId().get("USER_EAILID");
			String passwordvalue = manager.getUserPassword().get("userPassword");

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
	public void onClick(View v) {

		if (v.getId() == R.id.loginbtn)

		{
			// The keyboard is hidden before validation so any error dialog is not covered by it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			try {
				userEmailid = email.getText().toString().trim();
				userpassword = Password.getText().toString().trim();
				logDebug("onClick username " + userEmailid);
				logDebug("onClick useremail " + userpassword);
			} catch (Exception e) {
			}
			// The nesting fixes the order of checks; each helper shows its own dialog on failure,
			// so at most one message appears per tap.
			if (isEmailNOtEmpty(userEmailid)) {
				if (isPasswordNOtEmpty(userpassword)) {
					if (isEmailValid(userEmailid)) {

						if (Ultilities.isNetworkAvailable(this)) {

							new loginService().execute();

						} else {

							Ultilities mUltilities = new Ultilities();
							mUltilities.showDialogConfirm(
									LoginActivity.this,
									"Message",
									"Por favor, compruebe la conexión de red",
									true).show();

						}
					}
				}
			}
		} // end of if loginbtn
		
	}

	private boolean isEmailNOtEmpty(String name) {

		boolean nameisvalid = false;

		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {

			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(LoginActivity.this,
					"Message", "Email es necesario", true).show();

		}

		return nameisvalid;
	}

	private boolean isPasswordNOtEmpty(String name) {

		boolean nameisvalid = false;

		if (name != null && name.length() > 0) {
			nameisvalid = true;
		} else {

			nameisvalid = false;
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(LoginActivity.this,
					"Message", "Se requiere una contraseña", true).show();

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
			mUltilities.showDialogConfirm(LoginActivity.this,
					"Message", "Email inválido, digitar nuevamente", true)
					.show();

		}
		return isValid;
	}

	// Debug logging is disabled.
	void logDebug(String msg) {
	}

	public class loginService extends AsyncTask<String, Void, String> {

		public loginService() {
			super();
		}

		/**
		 * True only when the body parsed to a non-null LoginData; onPostExecute reads
		 * logindataresponce only in that case.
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
			nameValuePairs
					.add(new BasicNameValuePair("Email", userEmailid));
			logDebug("user name value loginactivity " + userEmailid);
			nameValuePairs
					.add(new BasicNameValuePair("Pwd", userpassword));
			logDebug("user name value loginactivity " + userpassword);
			nameValuePairs.add(new BasicNameValuePair("Device_Id", "222233"));

			nameValuePairs
					.add(new BasicNameValuePair("Device_Type", devicetype));
			logDebug("user name value loginactivity " + devicetype);

			// now post this data with URL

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
				// Gson's fromJson returns null for an empty body, so the flag checks the result
				// rather than just the absence of an exception.
				if (logindataresponce != null) {
					flagForLoginResponse = true;
				}

			} else {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginActivity.this,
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

			if (flagForLoginResponse) {

				// Codes map to messages: 0 success, 1 required field missing, 2 wrong user name or
				// password, 3 already logged in, 4 user deactivated, 5 user does not exist; other
				// values show nothing.
				Integer errorcode = logindataresponce.getErrNum();
				logDebug("BackGroundTaskForlogin  errorcode" + errorcode);

				// success login or failure
				if (errorcode == 0) {

					Integer userid = logindataresponce.getUser_ID();

					// Both branches store the same email, password and id, create the session, set
					// the login state and finish so Back does not return here; they differ in the
					// checkbox flag (false here, true below) and in the unchecked branch clearing
					// the session with logoutUser first.
					if (chkAndroid.isChecked()) {
						logDebug("prit checkbox state ...true.. "
								+ chkAndroid.isChecked());

						SessionManager sessionManager = new SessionManager(
								LoginActivity.this);
						sessionManager.setEmailId(userEmailid);
						sessionManager.setUserPassword(userpassword);
						sessionManager.setUserId(userid);
						sessionManager.createLoginSession();
						sessionManager.setCheckBoxState(false);
						sessionManager.setLoginstate(true);
						intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}

					else {
						logDebug("prit checkbox state ...false.. "
								+ chkAndroid.isChecked());

						SessionManager sess = new SessionManager(
								LoginActivity.this);
						sess.logoutUser();
						sess.setEmailId(userEmailid);
						sess.setUserPassword(userpassword);
						sess.setUserId(userid);
						sess.createLoginSession();
						sess.setCheckBoxState(true);
						sess.setLoginstate(true);
						Intent mIntent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(mIntent);
						finish();
					}

				}

				if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(LoginActivity.this,
							"Message", "Campo obligatorio falta!", true).show();

				}
				if (errorcode == 2) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(LoginActivity.this,
							"Message", "Compruebe su nombre de usuario o contraseña",
							true).show();

				}
				if (errorcode == 3) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(LoginActivity.this,
							"Message",
							"Usuario Ya has ingresado",
							true).show();

				}
				if (errorcode == 4) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(LoginActivity.this,
							"Message",
							"Usuario Desactivado favor Contactar con el Administrador",
							true).show();

				}
				if (errorcode == 5) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(LoginActivity.this,
							"Message",
							"Usuario no existe",
							true).show();

				}

			}
		}
	}

}
