/*
 * Shows a login form, checks the typed email and password on the device, posts them to the login
 * service on a background task, and routes the user by the numeric error code in the reply.
 * onCreateView reads the session's stored checkbox state: it either prefills the form or clears
 * the session. onClick runs the local checks in a fixed order and starts loginService only when
 * every check passes and the network is up. loginService shares userEmailid, userpassword and
 * logindataresponce with the fragment; doInBackground writes them and onPostExecute reads them on
 * the UI thread. On code 0 it writes the credentials and user id to SessionManager and replaces
 * the host activity with MainActivity.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LoginPagesFragment extends Fragment implements View.OnClickListener {
	private static String TAG = "LoginActivity";
	  private static String mDebugTag = "LoginActivity";
	   private static boolean mDebugLog = true;
	private EditText email, Password;
	Button loginbtn;
 private CheckBox chkAndroid;
	TextView btmtext;
	Context mContext;
	private String userEmailid, userpassword;
    private ProgressDialog progressDialog;
	TextView btn_signup;
	 private Ultilities utility;
	TextView forgot_password_textview,userInfoTextView,text_for_signup;
	JSONParser jsonParser;
	String fbid,Username,dob,Lastname,emailvalue;
	LoginData logindataresponce;
	Boolean flagforcheckbox= true;
	private Intent intent;
	/**
	 * Sent unchanged as the Device_Type form field of every login request.
	 */
	private String devicetype="2";
	SharedPreferences shre=null;
	int counter=0;
	SharedPreferences.Editor edit = null;

	List<String> permissions = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_login_final, container, false);
		// The host activity; later code casts it to Activity for dialogs and finish(), so this
		// fragment must be attached to an Activity.
		mContext=getActivity();
		 chkAndroid =(CheckBox)rootView.findViewById(R.id.chkAndroid);
		loginbtn=(Button) rootView.findViewById(R.id.loginbtn);
		 text_for_signup=(TextView) rootView.findViewById(R.id.text_for_signup);
		 btn_signup=(TextView) rootView.findViewById(R.id.btn_signup);
		 btmtext =(TextView) rootView.findViewById(R.id.btmtext);
		 email=(EditText) rootView.findViewById(R.id.email);
		Password=(EditText) rootView.findViewById(R.id.password);
		
		utility=new Ultilities();
		progressDialog=utility.GetProcessDialog((Activity) mContext);
		jsonParser=new JSONParser();
		Typeface FONT = Typeface.createFromAsset(mContext.getAssets(), "fonts/Helvetica-Light.otf");
		// Only this second typeface reaches the views, because it overwrites the one loaded on the
		// line above.
		FONT = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelvLight Regular.ttf");
		loginbtn.setTypeface(FONT);
		text_for_signup.setTypeface(FONT);
		btn_signup.setTypeface(FONT);
		btmtext.setTypeface(FONT);
		email.setTypeface(FONT);
		Password.setTypeface(FONT);
		btn_signup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent signupIntent = new Intent(mContext, SignupActivity.class);
				startActivity(signupIntent);
			}
		});
		try {
			loginbtn.setOnClickListener(this);
		} catch (Exception e) {
		}

		// The stored checkbox state and the box on screen are opposites. Logging in with the box
		// checked stores false, so the next onCreateView takes the else branch, checks the box
		// again and calls logoutUser. Logging in with it unchecked stores true, so the next view
		// prefills both fields from the keys "USER_EAILID" and "userPassword" and leaves the box
		// unchecked.
		SessionManager manager = new SessionManager(mContext);
		if (manager.getCheckBoxState()) {
			logDebug("prit checkbox state manager...false.. " + manager.getCheckBoxState());
			String EMAIL = manager.getUserEmailId().get("USER_EAILID");
			String passwordvalue = manager.getUserPassword().get("userPassword");
			email.setText(EMAIL);
			Password.setText(passwordvalue);
			chkAndroid.setChecked(false);
		} else {
			logDebug("prit checkbox state manager...true.. " + manager.getCheckBoxState());
			chkAndroid.setChecked(true);
			manager.logoutUser();
		}

		return rootView;
	    }
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loginbtn) {
			try {
				userEmailid = email.getText().toString().trim();
				userpassword = Password.getText().toString().trim();
				logDebug("onClick username " + userEmailid);
				logDebug("onClick useremail " + userpassword);
			} catch (Exception e) {
			}
			// Checks run in order: empty email, empty password, email format, then network. Each
			// failing check shows its own dialog and stops the chain, so when both fields are
			// empty only the email message appears.
			if (isEmailNOtEmpty(userEmailid)) {
				if (isPasswordNOtEmpty(userpassword)) {
					if (isEmailValid(userEmailid)) {
						if (Ultilities.isNetworkAvailable(mContext)) {
							new loginService().execute();
						} else {
							Ultilities mUltilities = new Ultilities();
							mUltilities.showDialogConfirm((Activity) mContext, "Message",
									"Por favor, compruebe la conexión de red", true).show();
						}
					}
				}
			}

		}
	}
     /**
      * Returns true for any non-null, non-empty string. On false it also shows a dialog, so
      * callers need not report the failure themselves.
      */
     private boolean isEmailNOtEmpty(String name) {
    	 boolean nameisvalid;
 		if (name != null && name.length() > 0) {
 			nameisvalid = true;
 		}
 		 else {
 	 		nameisvalid = false;
 			Ultilities mUltilities = new Ultilities();
 			mUltilities.showDialogConfirm((Activity)mContext, "Message", "Email es necesario", true).show();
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
			mUltilities.showDialogConfirm((Activity)mContext, "Message", "Se requiere una contraseña", true).show();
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
			mUltilities.showDialogConfirm((Activity)mContext, "Message", "Email inválido, digitar nuevamente", true).show();
		}
		return isValid;
	}

	
	
	/**
	 * Runs one login round trip. flagForLoginResponse becomes true only when the reply parsed into
	 * a non-null LoginData, and onPostExecute acts on the reply only under that flag.
	 */
	public class loginService extends AsyncTask<String, Void, String> {
		private boolean flagForLoginResponse = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reuses the dialog the fragment built in onCreateView, so onPostExecute dismisses the
			// same instance it shows here.
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// Form fields sent are Email, Pwd, a fixed Device_Id and Device_Type, built from the
			// values onClick captured just before execute().
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Email", userEmailid));
			logDebug("user name value loginactivity " + userEmailid);
			nameValuePairs.add(new BasicNameValuePair("Pwd", userpassword));
			logDebug("user name value loginactivity " + userpassword);
			nameValuePairs.add(new BasicNameValuePair("Device_Id", "222233"));
			nameValuePairs.add(new BasicNameValuePair("Device_Type",devicetype));
			logDebug("user name value loginactivity " + devicetype);
			// A null reply is treated as no answer from the server. In that case the flag stays
			// false and onPostExecute only dismisses the dialog.
			String loginresponce = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_LOGIN, CommanConstant.METHOD_NAME, nameValuePairs);

			if (loginresponce != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground loginresponce" + loginresponce);
				try { // a body that is not JSON (an error page) counts as no answer
					logindataresponce = gson.fromJson(loginresponce, LoginData.class);
				} catch (JsonParseException e) {
				}
				if (logindataresponce != null) {
					flagForLoginResponse = true;
				}

			} else {
				// toasts must be shown from the UI thread
				final Activity activity = (Activity) mContext;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "no responce is coming from server",
								Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			// The return value is not used; onPostExecute reads the flag and logindataresponce
			// instead.
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is cancelled before any branching, so it closes on success, on failure
			// and when there is no reply.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			if (flagForLoginResponse) {
				// The comparisons below unbox errorcode, so the reply must carry an error number.
				// Codes other than 0 to 5 close the dialog and show nothing.
				Integer errorcode = logindataresponce.getErrNum();
				logDebug("BackGroundTaskForlogin  errorcode" + errorcode);
				if (errorcode == 0) {
					Integer userid = logindataresponce.getUser_ID();
					// Both branches store the same email, password and user id and mark the user
					// logged in. They differ only in the checkbox state stored and in calling
					// logoutUser first. finish() removes the host activity, so pressing back from
					// MainActivity does not return to the login form.
					if (chkAndroid.isChecked()) {
						logDebug("prit checkbox state ...true.. " + chkAndroid.isChecked());
						SessionManager sessionManager = new SessionManager(mContext);
						sessionManager.setEmailId(userEmailid);
						sessionManager.setUserPassword(userpassword);
						sessionManager.setUserId(userid);
						sessionManager.createLoginSession();
						sessionManager.setCheckBoxState(false);
						sessionManager.setLoginstate(true);
						intent = new Intent(mContext, MainActivity.class);
						startActivity(intent);
						((Activity) mContext).finish();
					} else {
						logDebug("prit checkbox state ...false.. " + chkAndroid.isChecked());
						SessionManager sessionManager = new SessionManager(mContext);
						// logoutUser runs before the new values are written, so the session holds
						// only this login's data afterwards.
						sessionManager.logoutUser();
						sessionManager.setEmailId(userEmailid);
						sessionManager.setUserPassword(userpassword);
						sessionManager.setUserId(userid);
						sessionManager.createLoginSession();
						sessionManager.setCheckBoxState(true);
						sessionManager.setLoginstate(true);
						Intent mIntent = new Intent(mContext, MainActivity.class);
						startActivity(mIntent);
						((Activity) mContext).finish();
					}
				}
				// The remaining codes each show a fixed message in a dialog; the user stays on the
				// form and can try again.
				if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext, "Message", "Campo obligatorio falta!", true).show();
				}
				if (errorcode == 2) {
					Ultilities mUltilities = new Ultilities();
						mUltilities.showDialogConfirm((Activity)mContext, "Message", "Compruebe su nombre de usuario o contraseña", true).show();

				}
				if (errorcode == 3) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext, "Message", "Usuario alredy LoggedIn", true).show();
				}
				if (errorcode == 4) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext, "Message", "Usuario Desactivado favor Contactar con el Administrador", true).show();
				}
				if (errorcode == 5) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm((Activity)mContext, "Message", "Usuario no existe", true).show();
				}
			}

		}

	}
	 /**
	  * Empty body, so every logDebug call in this class has no effect.
	  */
	 void logDebug(String msg) {
	    }
}
