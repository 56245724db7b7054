package com.news.Data;

public class LoginData
{
	private int errNum;
	private int User_ID;

	public int getErrNum() {
		return errNum;
	}

	public int getUser_ID() {
		return User_ID;
	}
}
