/*
 * Lets share controls call back into a screen through one method per target: mail, Twitter and
 * Facebook.
 */
package com.taltero.news.interfaces;

/**
 * A screen whose posts can be shared; postIndex is the post's row in its list.
 */
public interface Shareable {

	public void shareViaMail(int postIndex);

	public void shareViaTwitter(int postIndex);

	public void shareViaFacebook(int postIndex);
}
