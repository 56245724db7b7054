package com.news.Data;

public class SignUpData
{
	private int errNum;
	private int Uid;

	public int getErrNum() {
		return errNum;
	}

	public int getUid() {
		return Uid;
	}
}
