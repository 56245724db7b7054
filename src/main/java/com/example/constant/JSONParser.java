/*
 * Sends one form-encoded request with Apache HttpClient and hands back the response text. A fresh
 * client is built for each call and shut down before the call returns, so no connection outlives
 * it. The call blocks until the response arrives.
 */
package com.example.constant;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.util.Log;

public class JSONParser {

	public JSONParser() {
	}

	/**
	 * Posts the parameters to the url as a form (callers always pass "POST") and returns the
	 * response body. Returns null when the request fails or the server sends no body.
	 */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity == null) {
				return null;
			}
			// The body is read in full here, before the finally block shuts the connection manager
			// down.
			return EntityUtils.toString(httpEntity, "UTF-8");
		} catch (Exception e) {
			// Every failure, including an unreachable host or a bad encoding, ends up logged here
			// and returned as null.
			Log.e("JSONParser", "Request to " + url + " failed: " + e);
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
