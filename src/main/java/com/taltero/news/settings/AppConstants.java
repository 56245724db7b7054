/*
 * Compile-time switches and settings for sharing, ads and the WordPress backend. Only the server
 * address can vary: it is read once, when the class loads, from the wordpress.url system property,
 * with a built-in default.
 */
package com.taltero.news.settings;

import java.util.ArrayList;

public class AppConstants {

	// Facebook control
	public static final boolean ENABLE_FACEBOOK_SHARE = true;

	// Admob Controls
	public static final boolean ENABLE_ADMOB_HOME_PAGE = true;
	public static final boolean ENABLE_ADMOB_SINGLE_NEW = false;

	public static final int ADMOB_REFRESH_INTERVAL = 60;

	// Wordpress constants
	public static final String WORDPRESS_SERVER_URL = System.getProperty("wordpress.url", "http://news.example/api/");

	public static final String WORDPRESS_SLIDER_KEY = "mobile_slider";
	/**
	 * Kept as text rather than a number.
	 */
	public static final String WORDPRESS_REQUEST_POSTS_COUNT = "10";
	public static final String APP_PICTURE_LINK = null;


	public static final int WORDPRES_SLIDER_MAX_POSTS = 5;

	/**
	 * Starts empty and is a mutable shared list; nothing in this class fills it.
	 */
	public static final ArrayList<String> FORBIDDEN_CATEGORY_TITLES = new ArrayList<String>();


}
