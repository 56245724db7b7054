/*
 * Parses a string into a JSONObject, throwing JSONException when the text is not a JSON object.
 */
package com.taltero.news.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}
}
