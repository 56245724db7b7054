/*
 * A Gson model for the current and next program, holding a title and an image for each. The four
 * string fields map to JSON keys of the same names. errNum has no annotation, so Gson matches it
 * by its field name "errNum", and it stays 0 when that key is absent.
 */
package com.miviren.next.modelclass;

import com.google.gson.annotations.SerializedName;

public class CurrentProgramData
{
	@SerializedName("ProgramTitle")
	private String ProgramTitle;
	
	@SerializedName("Image")
	private String Image;
	
	@SerializedName("NextProgram")
	private String NextProgram;
	
	@SerializedName("NextImage")
	private String NextImage;

	private int errNum;
	
	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getProgramTitle() {
		return ProgramTitle;
	}

	public void setProgramTitle(String programTitle) {
		ProgramTitle = programTitle;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getNextProgram() {
		return NextProgram;
	}

	public void setNextProgram(String nextProgram) {
		NextProgram = nextProgram;
	}

	public String getNextImage() {
		return NextImage;
	}

	public void setNextImage(String nextImage) {
		NextImage = nextImage;
	}

}
