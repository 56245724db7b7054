package com.news.Data;

public class ForgotPasswordData
{
	private int errNum;
	private String errMsg;

	public int getErrNum() {
		return errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
