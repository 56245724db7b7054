/*
 * Click handler that hides whatever share dialog the main activity has open, records the dialog
 * given at construction as the open one, then shows it.
 */
package com.taltero.news.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.branenex.nex.MainActivity;

public class ShareDialogListener implements View.OnClickListener {

	MainActivity mDelegate = null;
	LinearLayout mShareDialogToOpen = null;

	public ShareDialogListener(MainActivity delegate, LinearLayout shareDialogToOpen){
		this.mDelegate = delegate;
		this.mShareDialogToOpen = shareDialogToOpen;
	}

	@Override
	public void onClick(View v) {
		// Hiding runs first so it acts on the previous dialog before the new one replaces it.
		mDelegate.hideOpenedContextShareDialog();
		mDelegate.setOpenedContextShareDialog(mShareDialogToOpen);
		mDelegate.showShareDialog();
	}

}
