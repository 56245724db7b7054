/*
 * Activity that reads a new password twice, validates it and posts it with the session's user id
 * through JSONParser on a background thread. onClick runs the three checks in order, each showing
 * its own dialog, then checks the network before starting changePasswordService. The task keeps
 * the parsed answer in a field that onPostExecute reads, since doInBackground returns nothing
 * useful. On errNum 0 a success dialog closes the activity; any other answer shows a retry
 * message.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.SessionManager;
import com.example.constant.Ultilities;
import com.google.gson.Gson;
import com.news.Data.ForgotPasswordData;
import com.nex.panama.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Change-password screen opened from the profile: the new password twice, checked as signup
 * checks it, then sent with the logged-in user's id.
 */
public class ForgotPassword extends Activity implements View.OnClickListener {

	EditText Password, confirmPassword;
	Button changepassword_button;
	private ProgressDialog progressDialog;
	private Ultilities utility;
	JSONParser jsonParser;
	/**
	 * Filled from the inputs on each click; the task reads userPassword from here rather than from
	 * its parameters.
	 */
	private String user_id, userPassword, userConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		Password = (EditText) findViewById(R.id.password);
		confirmPassword = (EditText) findViewById(R.id.confirmpassword);
		changepassword_button = (Button) findViewById(R.id.changepassword_button);
		changepassword_button.setOnClickListener(this);

		utility = new Ultilities();
		// One dialog is made here and reused by every run of the task.
		progressDialog = utility.GetProcessDialog(this);
		jsonParser = new JSONParser();

		SessionManager mSessionManager = new SessionManager(this);
		// The id is read once at creation and sent as Uid with every change request.
		user_id = String.valueOf(mSessionManager.getUserId().get(SessionManager.USER_ID));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.changepassword_button) {
			// Both inputs are trimmed, so leading or trailing spaces are neither checked nor sent.
			userPassword = Password.getText().toString().trim();
			userConfirmPassword = confirmPassword.getText().toString().trim();

			// && stops at the first failed check, so the user sees one dialog at a time; an empty
			// password never reaches the match check.
			if (isPasswordNOtEmpty(userPassword)
					&& isConfirmPasswordNOtEmpty(userConfirmPassword)
					&& isPasswordMatch(userPassword, userConfirmPassword)) {
				if (Ultilities.isNetworkAvailable(this)) {
					new changePasswordService().execute();
				} else {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(this, "Message",
							"Por favor, compruebe la conexión de red", true).show();
				}
			}
		}
	}

	private boolean isPasswordNOtEmpty(String name) {
		if (name != null && name.length() > 0) {
			return true;
		}
		Ultilities mUltilities = new Ultilities();
		mUltilities.showDialogConfirm(this, "Message", "Se requiere una contraseña", true).show();
		return false;
	}

	private boolean isConfirmPasswordNOtEmpty(String name) {
		if (name != null && name.length() > 0) {
			return true;
		}
		Ultilities mUltilities = new Ultilities();
		mUltilities.showDialogConfirm(this, "Message", "Confirmar contraseña es requerida", true).show();
		return false;
	}

	private boolean isPasswordMatch(String password, String confirmPassword) {
		// The comparison is case-sensitive after trimming: "abc" and "ABC" do not match.
		if (password.equals(confirmPassword)) {
			return true;
		}
		Ultilities mUltilities = new Ultilities();
		mUltilities.showDialogConfirm(this, "Message ", " La contraseña ingresada no coincide ", true).show();
		return false;
	}

	/**
	 * Posts the user id and the new password; the answer is shown in a dialog.
	 */
	public class changePasswordService extends AsyncTask<String, Void, String> {
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground completes; it stays null when no answer came.
		 */
		private ForgotPasswordData responce;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
			namevaluepairs.add(new BasicNameValuePair("Uid", user_id));
			namevaluepairs.add(new BasicNameValuePair("Pwd", userPassword));
			// A null answer is the no-response case: a toast is shown here, and onPostExecute then
			// only closes the dialog.
			String changeresponce = jsonParser.makeHttpRequest(
					CommanConstant.SERVICE_URI_FORGOTPASSWORD, CommanConstant.METHOD_NAME,
					namevaluepairs);
			if (changeresponce != null) {
				responce = new Gson().fromJson(changeresponce, ForgotPasswordData.class);
			} else {
				// Toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ForgotPassword.this,
								"no responce is coming from server", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// The result is not used; onPostExecute reads responce instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// Nothing more is shown when the server did not answer, since the toast has already
			// appeared.
			if (responce == null) {
				return;
			}
			if (responce.getErrNum() == 0) {
				// No password is kept on the device: this drops any that an older login kept
				new SessionManager(ForgotPassword.this).setUserPassword(userPassword);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPassword.this);
				alertDialog.setTitle("Mensaje");
				alertDialog.setMessage("Contraseña cambiada con éxito");
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only pressing Ok closes the screen; showing the dialog alone leaves it
						// open.
						finish();
					}
				});
				alertDialog.show();
			} else {
				Ultilities mUltilities = new Ultilities();
				mUltilities.showDialogConfirm(ForgotPassword.this, "Message",
						"La contraseña no se cambió, inténtelo de nuevo más adelante", true).show();
			}
		}
	}
}
