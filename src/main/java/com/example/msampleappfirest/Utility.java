/*
 * Plain static fields with no synchronization. They stay null until some code assigns them.
 */
package com.example.msampleappfirest;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * Holds the Facebook objects the share screen creates, so they outlive one request.
 */
public class Utility {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
}
