/*
 * Loads a banner ad into the given AdView: doInBackground only publishes progress, so that
 * onProgressUpdate builds a default AdRequest and hands it to loadAd on the UI thread.
 */
package com.taltero.news.admob;

import android.os.AsyncTask;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoadNewAdmobAdvertisement extends AsyncTask<Void, Void, Void> {
	private AdView mAdmobView;
	
	public LoadNewAdmobAdvertisement(AdView admobView) {
		mAdmobView = admobView;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		publishProgress();
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// The ads library only loads on the main thread.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdmobView.loadAd(adRequest);
	}
	
	
}
