/*
 * A Gson model whose single string field is filled from the JSON key "5".
 */
package com.miviren.next.modelclass;

import com.google.gson.annotations.SerializedName;

public class Content
{
    @SerializedName("5")
    private String vediourl;
    
	public String getVediourl() {
		return vediourl;
	}
	public void setVediourl(String vediourl) {
		this.vediourl = vediourl;
	}
}
