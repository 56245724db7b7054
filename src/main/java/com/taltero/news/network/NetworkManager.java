/*
 * Asks Ultilities whether a network is available for the given context and returns its answer.
 */
package com.taltero.news.network;

import android.content.Context;

import com.example.constant.Ultilities;

public class NetworkManager {

	public static boolean isNetworkConnected(Context context) {
		return Ultilities.isNetworkAvailable(context);
	}
}
