package com.news.Data;

public class UploadImageData
{
	private int errNum;
	private String PicURL;

	public int getErrNum() {
		return errNum;
	}

	public String getPicURL() {
		return PicURL;
	}
}
