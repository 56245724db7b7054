// Stand-in for the legacy Facebook SDK's AsyncFacebookRunner: a Graph request is not sent anywhere;
// its path and parameters are kept (lastGraphPath, lastParameters) and the listener is answered on a
// worker thread with a new id, or with a FacebookError when the Facebook object has no open session.
package com.facebook.android;

import android.os.Bundle;

import com.facebook.Session;

import java.util.concurrent.atomic.AtomicInteger;

public class AsyncFacebookRunner {

	public static interface RequestListener {
		void onComplete(String response, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public static volatile String lastGraphPath;
	public static volatile Bundle lastParameters;

	private static final AtomicInteger sNextId = new AtomicInteger(1);

	private final Facebook mFacebook;

	public AsyncFacebookRunner(Facebook fb) {
		mFacebook = fb;
	}

	/**
	 * httpMethod is ignored here, while the SDK sends the request with it. The listener also lacks
	 * the SDK's I/O error callbacks.
	 */
	public void request(final String graphPath, final Bundle parameters, String httpMethod, final RequestListener listener,
			final Object state) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Session session = mFacebook.getSession();
				if (session == null || !session.isOpened()) {
					listener.onFacebookError(new FacebookError("No open Facebook session"), state);
					return;
				}
				lastParameters = parameters;
				lastGraphPath = graphPath;
				listener.onComplete("{\"id\":\"" + sNextId.getAndIncrement() + "\"}", state);
			}
		}, "AsyncFacebookRunner").start();
	}
}
