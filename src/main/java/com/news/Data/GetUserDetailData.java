package com.news.Data;

public class GetUserDetailData
{
	private int errNum;
	private String First_Name;
	private String Last_Name;
	private String Email;
	private String Image_Url;

	public int getErrNum() {
		return errNum;
	}

	public String getFirst_Name() {
		return First_Name;
	}

	public String getLast_Name() {
		return Last_Name;
	}

	public String getEmail() {
		return Email;
	}

	public String getImage_Url() {
		return Image_Url;
	}
}
