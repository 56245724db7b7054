/*
 * Builds a post from one WordPress JSON entry, flattening the HTML title and content to text,
 * parsing the date with DateUtil and wrapping each attachment in an Attachment. Fields are set
 * only in the constructor, and only the attachments list is handed out for callers to change.
 * Every field type is serializable, so the whole post can be written out.
 */
package com.taltero.news.cmn;

import android.text.Html;

import com.taltero.news.settings.AppConstants;
import com.taltero.news.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WordPress post, kept whole in the posts cache and passed to the post screen.
 */
public class Post implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer mId;
	private String mTitle;
	private String mContent;
	private String mUrl;
	private Date mPublishedDate;
	private boolean mSliderPost;
	private ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();

	/**
	 * Built from a post of the WordPress JSON API. Title and content are kept as plain text, so
	 * "<p>Hola &amp; adiós</p>" becomes "Hola & adiós". A post is a slider post when its custom
	 * fields hold the AppConstants.WORDPRESS_SLIDER_KEY marker. A date that does not parse stays
	 * null.
	 */
	public Post(JSONObject jsonObject) throws JSONException {
		// A missing id or date throws JSONException; the other text fields fall back to empty
		// strings.
		mId = jsonObject.getInt("id");
		// title_plain is preferred; when it is absent the plain text of title is used, and when
		// both are missing the title is empty.
		mTitle = toPlainText(jsonObject.optString("title_plain", jsonObject.optString("title")));
		mContent = toPlainText(jsonObject.optString("content"));
		mUrl = jsonObject.optString("url");
		try {
			mPublishedDate = DateUtil.wordpressDateFormat.parse(jsonObject.getString("date"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		JSONObject customFields = jsonObject.optJSONObject("custom_fields");
		// Only the presence of the marker key counts; its value is never read.
		mSliderPost = customFields != null && customFields.has(AppConstants.WORDPRESS_SLIDER_KEY);
		JSONArray attachments = jsonObject.optJSONArray("attachments");
		if (attachments != null) {
			for (int i = 0; i < attachments.length(); i++) {
				// One bad attachment, such as a size without url, throws and fails the whole post.
				mAttachments.add(new Attachment(attachments.getJSONObject(i)));
			}
		}
	}

	private static String toPlainText(String html) {
		// trim drops the trailing newlines that Html.fromHtml adds after block tags such as p.
		return Html.fromHtml(html).toString().trim();
	}

	public Integer getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public String getUrl() {
		return mUrl;
	}

	public Date getPublishedDate() {
		return mPublishedDate;
	}

	public boolean isSliderPost() {
		return mSliderPost;
	}

	/**
	 * The list itself, not a copy: the main screen reorders it in place.
	 */
	public List<Attachment> getAttachments() {
		return mAttachments;
	}
}
