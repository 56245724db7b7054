/*
 * Shared date formats for parsing WordPress post dates and for printing them in the main list.
 */
package com.taltero.news.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

	/**
	 * The date of a post as WordPress sends it, e.g. "2026-12-15 10:30:00".
	 */
	public static DateFormat wordpressDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * The date under a post in the main list, e.g. "15/12/2026 10:30".
	 */
	public static DateFormat postDateMainListItemFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es"));
}
