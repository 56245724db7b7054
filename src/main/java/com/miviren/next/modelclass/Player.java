/*
 * A Gson model whose one field is filled from JSON key "default", a reserved word in Java.
 */
package com.miviren.next.modelclass;

import com.google.gson.annotations.SerializedName;

public class Player
{
   @SerializedName("default")
   private String mdefault;

public String getMdefault() {
	return mdefault;
}

public void setMdefault(String mdefault) {
	this.mdefault = mdefault;
}
}
