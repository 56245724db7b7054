// Stand-in for the legacy Facebook SDK's Facebook object: holds the Session that requests use.
package com.facebook.android;

import com.facebook.Session;

public class Facebook {

	private Session mSession;

	/** The app id is not needed by the local stand-in. */
	public Facebook(String appId) {
	}

	public void setSession(Session session) {
		mSession = session;
	}

	Session getSession() {
		return mSession;
	}
}
