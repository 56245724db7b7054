/*
 * Fetches the schedule from the service as soon as the screen opens and reports the outcome in a
 * dialog. onCreate starts getsheduleService only when the network is available. Its background
 * step posts an empty request, parses the reply into SheduleDataresponse and records success in a
 * flag. onPostExecute then dismisses the wait dialog and maps error numbers 0 and 1 to messages.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.Ultilities;
import com.google.gson.Gson;
import com.news.Data.SheduleData;
import com.nex.panama.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SheduleActivity extends Activity{

	private ProgressDialog progressDialog;
	private Ultilities utility;
	JSONParser jsonParser;
	
	SheduleData SheduleDataresponse=null;
	private static String TAG = "SheduleActivity";
	private static boolean mDebugLog = true;
	private static String mDebugTag = "SheduleActivity";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, which is why this
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shedule);
		
		utility=new Ultilities();
		jsonParser=new JSONParser();
		progressDialog=utility.GetProcessDialog(this);
		if (Ultilities.isNetworkAvailable(this)) {
			new getsheduleService().execute();
		} else {
			Ultilities mUltilities = new Ultilities();
			mUltilities.showDialogConfirm(this, "Message", "Por favor, compruebe la conexión de red", true).show();
			
		}


	}
	public class getsheduleService extends AsyncTask<String, Void, String> {

		private boolean flagForScheduleResponse = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the dialog made in onCreate with a new one that cannot be cancelled. The
			// field then holds the instance that is shown, and onPostExecute cancels that one.
			progressDialog = new ProgressDialog(SheduleActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Por favor espere......");
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// The request carries no parameters; only the service address and method name go to
			// makeHttpRequest.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String scheduleResponse = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_Shedule, CommanConstant.METHOD_NAME, nameValuePairs);

			if (scheduleResponse != null) {
				Gson gson = new Gson();
				logDebug("BackGroundTaskForsignup   doInBackground scheduleResponse" + scheduleResponse);
				// Any exception while parsing leaves the flag false, so a body that is not JSON is
				// handled the same way as no reply.
				try {
					SheduleDataresponse = gson.fromJson(scheduleResponse, SheduleData.class);
					flagForScheduleResponse = SheduleDataresponse != null;
				} catch (Exception e) {
				}

			}
			// Shows the toast both when no reply came back and when the reply could not be parsed.
			if (!flagForScheduleResponse) {
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SheduleActivity.this, "no responce is coming from server",
								Toast.LENGTH_SHORT).show();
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
			if (flagForScheduleResponse) {
				// The comparisons unbox errorcode, so the reply must carry an error number. Codes
				// other than 0 and 1 close the dialog silently.
				Integer errorcode = SheduleDataresponse.getErrNum();
				logDebug("BackGroundTaskForsignup  errorcode" + errorcode);
				if (errorcode == 0) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(SheduleActivity.this, "Message", "exitosa ", true).show();
				}
				if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();
					mUltilities.showDialogConfirm(SheduleActivity.this, "Message", "No fue posible encontrar datos", true).show();
				} 
				}
		}
	}
	 /**
	  * Empty body, so the logDebug calls in this class have no effect.
	  */
	 void logDebug(String msg) {
		    }
}
