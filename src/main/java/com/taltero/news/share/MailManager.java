/*
 * Starts a chooser for an ACTION_SEND intent that carries a subject and a body text.
 */
package com.taltero.news.share;

import android.app.Activity;
import android.content.Intent;

import com.nex.panama.R;

public class MailManager {

	/**
	 * Lets the user pick a mail app, with the subject and the text filled in.
	 */
	public static void openMailIntent(Activity activity, String subject, String body) {
		Intent mail = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle mail messages.
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_SUBJECT, subject);
		mail.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.news_mail_chooser_title)));
	}
}
