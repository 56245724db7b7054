package com.taltero.news.cmn;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable menu category holding an id, a title and an optional slug, built from values or
 * from a JSON object; toString returns the title.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer mId;
	private String mTitle;
	private String mSlug;
	
	public Category(Integer id,String title){
		mId=id;
		mTitle=title;
	}
	public Category(Integer id,String title,String slug){
		mId=id;
		mTitle=title;
		mSlug=slug;
	}

	/**
	 * A missing key throws JSONException to the caller. A non-numeric "id" is caught instead,
	 * leaving id, title and slug all null, because the parse fails before any of them is assigned.
	 */
	public Category(JSONObject jsonObject) throws JSONException {
		super();
		try {
			mId = Integer.valueOf(jsonObject.getString("id"));
			mTitle = jsonObject.getString("title");
			mSlug = jsonObject.getString("slug");
			Log.d("Category", "Category id is " + mId);
			Log.d("Category", "Category mTitle is " + mTitle);
		} catch (NumberFormatException e) {

		}
	}

	public Integer getId() {
		return mId;
	}
	
	public String getSlug() {
		return mSlug;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setCatId(int catid){
		mId = catid;
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}
