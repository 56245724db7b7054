package com.nextstep.helper;

public class CommanConstant
{
	// Directory on the external storage where the images to share are written.
	public static String ImageDirectory = "menuimagedir";
}
