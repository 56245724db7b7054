// Stand-in for the SlidingMenu library's SlidingActivity: an Activity whose window holds a
// SlidingMenu, with setContentView filling the content above and setBehindContentView the menu behind.
package com.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {

	private SlidingMenu mSlidingMenu;
	private boolean mMenuAttached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		attachMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
		attachMenu();
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Back closes an open menu first. */
	@Override
	public void onBackPressed() {
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	private void attachMenu() {
		if (!mMenuAttached) {
			mMenuAttached = true;
			super.setContentView(mSlidingMenu);
		}
	}
}
