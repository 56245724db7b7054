package com.news.Data;

public class EditUserDetailData
{
	private int errNum;

	public int getErrNum() {
		return errNum;
	}
}
