// Stand-in for the Facebook SDK's SessionState: the states the local Session stand-in goes through.
package com.facebook;

public enum SessionState {
	/**
	 * The stub has only three states. The SDK also has created, opening and failed-login states,
	 * and there isClosed covers the failed one too.
	 */
	OPENED, OPENED_TOKEN_UPDATED, CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
