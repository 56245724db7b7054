// Stand-in for the Twitter sharing helper (a Twitter account and its API): a tweet is not sent
// anywhere; it is kept in lastTweet and confirmed to the user with a Toast.
package com.taltero.news.share.twitter;

import android.app.Activity;
import android.widget.Toast;

public class TwittSharing {

	public static volatile String lastTweet;

	private final Activity mActivity;

	/** The consumer key and secret are not needed by the local stand-in. */
	public TwittSharing(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
	}

	public void shareToTwitter(String text) {
		lastTweet = text;
		Toast.makeText(mActivity, "Publicado en Twitter", Toast.LENGTH_SHORT).show();
	}
}
