/*
 * Click handler for one share option that dispatches on the option's tag to MainActivity's mail,
 * Twitter or Facebook share method, passing the stored row.
 */
package com.taltero.news.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.branenex.nex.MainActivity;

/**
 * A share option of a row's share menu. The option's tag names the target.
 */
public class ManageSharingListener implements View.OnClickListener {

	private MainActivity mDelegate;
	private LinearLayout mShareOption;
	private int mPostIndex;

	public ManageSharingListener(MainActivity delegate, LinearLayout shareOption, int postIndex) {
		this.mDelegate = delegate;
		this.mShareOption = shareOption;
		this.mPostIndex = postIndex;
	}

	@Override
	public void onClick(View v) {
		// The tag is read at click time rather than in the constructor, so a tag set later still
		// counts; a tag that matches none of the three constants does nothing.
		Object tag = mShareOption.getTag();
		if (MainActivity.TAG_SHARE_MAIL.equals(tag)) {
			mDelegate.shareViaMail(mPostIndex);
		} else if (MainActivity.TAG_SHARE_TWITTER.equals(tag)) {
			mDelegate.shareViaTwitter(mPostIndex);
		} else if (MainActivity.TAG_SHARE_FACE.equals(tag)) {
			mDelegate.shareViaFacebook(mPostIndex);
		}
	}
}
