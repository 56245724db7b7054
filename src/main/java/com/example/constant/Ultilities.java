/*
 * Small UI and network helpers that both Utility classes forward to. The dialogs are built but not
 * shown, so the caller must call show and later dismiss the progress dialog itself. The
 * connectivity check stands alone.
 */
package com.example.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Ultilities {

	/**
	 * A progress dialog for the given activity, not shown yet.
	 */
	public ProgressDialog GetProcessDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		// The message is fixed Spanish text, whatever the device language.
		dialog.setMessage("Por favor espere...");
		return dialog;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
		// A network that is still connecting also counts as unavailable.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * An alert with the title, the message and an OK button that closes it. The flag tells
	 * whether Back may close it too.
	 */
	public AlertDialog showDialogConfirm(Activity activity, String title, String message, boolean flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(flag);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK only closes the dialog; nothing is reported back to the caller.
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
