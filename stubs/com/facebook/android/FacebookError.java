// Stand-in for the legacy Facebook SDK's FacebookError: the error a Graph request reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
