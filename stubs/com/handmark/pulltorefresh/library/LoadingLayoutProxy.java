// Stand-in for Android-PullToRefresh's loading layout proxy (the type getLoadingLayoutProxy() returns):
// sets the "last updated" line of the pull-to-refresh header.
package com.handmark.pulltorefresh.library;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class LoadingLayoutProxy {

	private final TextView mLastUpdated;

	LoadingLayoutProxy(TextView lastUpdated) {
		mLastUpdated = lastUpdated;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdated.setText(label);
		mLastUpdated.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
