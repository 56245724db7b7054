// Stand-in for the Facebook SDK's Session: a local sign-in that opens at once without network or UI,
// grants every permission asked for and reports its state changes to its callback on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {

	public static interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		private final List<String> mPermissions;

		/**
		 * The activity is ignored here, while in the Facebook SDK it is the one the permission
		 * dialog starts from.
		 */
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			mPermissions = new ArrayList<String>(permissions);
		}
	}

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	private static Session sActiveSession;

	private SessionState mState;
	private final Set<String> mPermissions = new LinkedHashSet<String>();
	private StatusCallback mCallback;

	/**
	 * The constructor is private here, so only openActiveSession makes sessions, whereas the
	 * Facebook SDK's Session has a public constructor taking a Context.
	 */
	private Session() {
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	/**
	 * Opens the active session (or keeps the open one), makes the callback the session's callback and
	 * reports the session's state to it. Without login UI a session that is not open stays closed and
	 * null is returned.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = sActiveSession;
		if (session == null || !session.isOpened()) {
			if (!allowLoginUI) {
				return null;
			}
			session = new Session();
			session.mPermissions.add("public_profile");
			session.mState = SessionState.OPENED;
			sActiveSession = session;
		}
		session.mCallback = callback;
		session.notifyState();
		return session;
	}

	public boolean isOpened() {
		return mState != null && mState.isOpened();
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(mPermissions));
	}

	/** Grants the permissions at once and reports OPENED_TOKEN_UPDATED. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		mPermissions.addAll(request.mPermissions);
		mState = SessionState.OPENED_TOKEN_UPDATED;
		notifyState();
	}

	/** Nothing is ever pending on another Activity, so no result belongs to the session. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Signs out: CLOSED, and the permissions granted are forgotten. */
	public void closeAndClearTokenInformation() {
		mPermissions.clear();
		mState = SessionState.CLOSED;
		notifyState();
	}

	private void notifyState() {
		final StatusCallback callback = mCallback;
		final SessionState state = mState;
		if (callback == null) {
			return;
		}
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.call(Session.this, state, null);
			}
		});
	}
}
