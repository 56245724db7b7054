// Stand-in for Google Mobile Ads' AdView: a banner box for layouts; loadAd (from any thread) shows a
// plain "Ad" box on the main thread; a load while paused shows once resumed; destroy removes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mPaused;
	private boolean mPendingAd;
	private boolean mDestroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDestroyed) {
					return;
				}
				if (mPaused) {
					mPendingAd = true;
				} else {
					showAd();
				}
			}
		});
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		if (mPendingAd && !mDestroyed) {
			showAd();
		}
	}

	public void destroy() {
		mDestroyed = true;
		mPendingAd = false;
		removeAllViews();
	}

	private void showAd() {
		mPendingAd = false;
		removeAllViews();
		TextView ad = new TextView(getContext());
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
