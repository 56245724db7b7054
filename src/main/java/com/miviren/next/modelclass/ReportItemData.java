/*
 * One report entry with its author, post time, media strings and counts. Only totalLikes and like
 * can change after the object is filled; every other field is read-only.
 */
package com.miviren.next.modelclass;

public class ReportItemData
{
	private int articleId;
	private String title;
	private String description;
	private String fname;
	private String lname;
	private String userImag;
	private String postedDtTime;
	private String thumbnail;
	/**
	 * Images and the video are single strings, and any format inside them is left to the caller.
	 */
	private String images;
	private String videoString;
	private int totalLikes;
	/**
	 * Unlike totalLikes, the comment count is kept as a string.
	 */
	private String totalComments;
	private int like;

	public int getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getFname() {
		return fname;
	}

	public String getLname() {
		return lname;
	}

	public String getUserImag() {
		return userImag;
	}

	public String getPostedDtTime() {
		return postedDtTime;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getImages() {
		return images;
	}

	public String getVideoString() {
		return videoString;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public String getTotalComments() {
		return totalComments;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}
}
