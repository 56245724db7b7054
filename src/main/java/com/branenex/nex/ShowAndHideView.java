/*
 * A callback that the main screen implements so that other screens can swap its visible content.
 */
package com.branenex.nex;

/**
 * Switches the main screen between the news scroll view and the container of the menu screens.
 */
public interface ShowAndHideView {

	/**
	 * true shows the menu screen container, false the news again.
	 */
	public void showView(boolean flage);

	public void hideview(boolean flage);
}
