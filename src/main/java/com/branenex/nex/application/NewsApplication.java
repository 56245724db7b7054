/*
 * Creates the cache once per process, before any activity is created, and hands it out.
 * getComboCache returns null until onCreate has run.
 */
package com.branenex.nex.application;

import android.app.Application;

import com.taltero.news.cache.ComboCache;

/**
 * Holds the one image cache of the app, kept in memory and in the cache directory.
 */
public class NewsApplication extends Application {

	private ComboCache mComboCache;

	@Override
	public void onCreate() {
		super.onCreate();
		mComboCache = new ComboCache(getCacheDir());
	}

	public ComboCache getComboCache() {
		return mComboCache;
	}
}
