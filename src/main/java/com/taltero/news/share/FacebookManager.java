/*
 * Lazily created singleton that holds the current activity, views and post, and publishes the post
 * to the user's feed through the Facebook SDK. initManager and setPost must run before
 * publishStory, which uses the stored activity and post; onCreateView hooks the login button to
 * the shared callback. publishStory keeps its url in mPendingUrl and returns early while a login
 * or permission request is outstanding, and mCallback passes each session change to
 * onSessionStateChange, which retries with that url once the session opens. The request runs off
 * the UI thread, and showResult goes back to it for the toast.
 */
package com.taltero.news.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.widget.LoginButton;
import com.nex.panama.R;
import com.taltero.news.cmn.Post;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.settings.AppConstants;

import java.util.Arrays;
import java.util.List;

/**
 * Shares posts as stories on the user's Facebook wall. Sharing without a session first signs in;
 * a session without the publish permission first asks for it; the story is posted once the
 * session reports the change.
 */
public class FacebookManager {

	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String APP_ID = "nex-facebook-app";

	private static FacebookManager mInstance;

	private Activity mActivity;
	private ProgressBar mLoading;
	private LoginButton mAuthButton;
	/**
	 * Optional listener from initManager, called after this manager has reacted to the same
	 * session change.
	 */
	private Session.StatusCallback mExtraCallback;
	private Post mPost;
	/**
	 * Url waiting to be posted after a login or a permission grant; null when nothing waits, and
	 * cleared once the request is sent or the session closes.
	 */
	private String mPendingUrl;

	private final Session.StatusCallback mCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// This manager reacts first, so a pending story may already have been started when the
			// extra callback runs.
			onSessionStateChange(session, state);
			if (mExtraCallback != null) {
				mExtraCallback.call(session, state, exception);
			}
		}
	};

	/**
	 * The instance keeps the activity and views from the last initManager call until another call
	 * replaces them.
	 */
	public static FacebookManager getInstance() {
		if (mInstance == null) {
			mInstance = new FacebookManager();
		}
		return mInstance;
	}

	/**
	 * statusCallback, when not null, also hears of every session change.
	 */
	public void initManager(Activity activity, Session.StatusCallback statusCallback, Bundle savedInstanceState,
			ProgressBar loading, LoginButton authButton) {
		mActivity = activity;
		mExtraCallback = statusCallback;
		mLoading = loading;
		mAuthButton = authButton;
	}

	/**
	 * Ties the login button to this manager, asking for the publish permission at sign-in.
	 */
	public void onCreateView(Bundle savedInstanceState) {
		if (mAuthButton != null) {
			mAuthButton.setSessionStatusCallback(mCallback);
			// Asking for publish_actions at login lets a later share skip the separate permission
			// request.
			mAuthButton.setPublishPermissions(PERMISSIONS);
		}
		// Starts with the progress bar hidden; showLoading does nothing when no bar was given.
		showLoading(false);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		Session session = Session.getActiveSession();
		if (session != null) {
			// The SDK needs the result of the login or permission screen to update the session,
			// which then reports the change to its callbacks.
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public boolean isNetworkConnected() {
		return NetworkManager.isNetworkConnected(mActivity);
	}

	public void setPost(Post post) {
		mPost = post;
	}

	/**
	 * Posts the current post's title with the link to it.
	 */
	public void publishStory(String url) {
		// Stored first so that both early returns below leave the url for onSessionStateChange to
		// retry.
		mPendingUrl = url;
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			// Opens a session with the login UI allowed; mCallback hears when it opens and calls
			// back into this method.
			Session.openActiveSession(mActivity, true, mCallback);
			return;
		}
		// The list is checked as a whole, so the story is posted only when every listed permission
		// is granted.
		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(mActivity, PERMISSIONS));
			return;
		}
		// Cleared before posting so that a later session change does not send the same story
		// again.
		mPendingUrl = null;

		Bundle params = new Bundle();
		params.putString("name", mPost.getTitle());
		params.putString("link", url);
		if (AppConstants.APP_PICTURE_LINK != null) {
			params.putString("picture", AppConstants.APP_PICTURE_LINK);
		}

		// The Facebook object wraps the open session so that AsyncFacebookRunner can send the
		// request with it.
		Facebook facebook = new Facebook(APP_ID);
		facebook.setSession(session);
		showLoading(true);
		// The listener methods run on the runner's background thread, which is why both go through
		// showResult.
		new AsyncFacebookRunner(facebook).request("me/feed", params, "POST", new AsyncFacebookRunner.RequestListener() {

			@Override
			public void onComplete(String response, Object state) {
				showResult(mActivity.getString(R.string.news_facebook_published));
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				showResult(e.getMessage());
			}
		}, null);
	}

	private void onSessionStateChange(Session session, SessionState state) {
		// A session that opens with nothing pending, as after a plain login, posts nothing; states
		// that are neither open nor closed leave the pending url alone.
		if (state.isOpened() && mPendingUrl != null) {
			publishStory(mPendingUrl);
		} else if (state.isClosed()) {
			mPendingUrl = null;
		}
	}

	private void showResult(final String message) {
		// Keeps the activity that was current when the answer came, even if initManager replaces
		// mActivity before the Runnable runs.
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The bar shown before the request is hidden here after both success and error.
				showLoading(false);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void showLoading(boolean show) {
		if (mLoading != null) {
			mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
