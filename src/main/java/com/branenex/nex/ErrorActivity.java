/*
 * Only inflates the error layout: it holds no state and reads nothing from the intent that starts
 * it.
 */
package com.branenex.nex;

import android.app.Activity;
import android.os.Bundle;

import com.nex.panama.R;

/**
 * Tells the user that there is no connection and nothing saved to show instead.
 */
public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
	}
}
