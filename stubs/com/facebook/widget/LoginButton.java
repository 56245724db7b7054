// Stand-in for the Facebook SDK's LoginButton: a Button whose click opens the local Session stand-in
// (granting the publish permissions set on it) or, when a session is open, signs out.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

	private Session.StatusCallback mCallback;
	private List<String> mPublishPermissions = new ArrayList<String>();

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateText();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					// This signs out at once, whereas the SDK's LoginButton asks for confirmation
					// first by default.
					session.closeAndClearTokenInformation();
				} else {
					open();
				}
				updateText();
			}
		});
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		mCallback = callback;
	}

	public void setPublishPermissions(List<String> permissions) {
		mPublishPermissions = new ArrayList<String>(permissions);
	}

	private void open() {
		Activity activity = (Activity) getContext();
		Session session = Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				updateText();
				if (mCallback != null) {
					mCallback.call(session, state, exception);
				}
			}
		});
		if (!mPublishPermissions.isEmpty() && !session.getPermissions().containsAll(mPublishPermissions)) {
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, mPublishPermissions));
		}
	}

	private void updateText() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Cerrar sesión" : "Iniciar sesión con Facebook");
	}
}
