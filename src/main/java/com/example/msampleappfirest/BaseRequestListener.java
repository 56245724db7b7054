/*
 * Only onFacebookError is given here. A concrete subclass must still supply every other callback
 * of the listener interface.
 */
package com.example.msampleappfirest;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

/**
 * Request listener that logs Facebook errors; subclasses handle the response in onComplete.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		Log.e("Facebook", "Facebook error: " + e.getMessage());
	}
}
