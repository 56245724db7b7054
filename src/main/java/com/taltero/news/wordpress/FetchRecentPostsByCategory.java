/*
 * AsyncTask that builds a WordPress JSON API url from the category and page, downloads and parses
 * it on a background thread, and passes the posts to MainActivity on the UI thread. onPreExecute
 * shows the loading views only for page 1; onPostExecute either removes them after a failure or
 * hands the list to defineAndFillData.
 */
package com.taltero.news.wordpress;

import android.os.AsyncTask;

import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.settings.AppConstants;
import com.taltero.news.util.JsonUtil;
import com.branenex.nex.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of posts, the most recent ones when the category is null, else the category's,
 * and hands them to the main screen. Page 1 replaces the screen's posts and the posts cache; later
 * pages are appended.
 */
public class FetchRecentPostsByCategory extends AsyncTask<Void, Void, ArrayList<Post>> {

	private MainActivity mResponceActivity;
	private Category mCategory;
	private int mPage;

	public FetchRecentPostsByCategory(MainActivity responceActivity, Category category, int page) {
		this.mResponceActivity = responceActivity;
		this.mCategory = category;
		this.mPage = page;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mPage == 1) {
			mResponceActivity.showSlidingLoadingView();
			mResponceActivity.showNewsListLoading();
		}
	}

	/**
	 * Returns null on a non-200 status, an I/O error or a JSON error.
	 */
	@Override
	protected ArrayList<Post> doInBackground(Void... params) {
		// Stays null unless the whole page parsed, so onPostExecute can tell a failure from an
		// empty page, which arrives as an empty list.
		ArrayList<Post> posts = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(buildUrl()));
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				// The body is decoded as UTF-8 whatever charset the response declares.
				JSONObject json = JsonUtil.parseJson(out.toString("UTF-8"));
				JSONArray postsJsonArray = json.getJSONArray("posts");
				posts = new ArrayList<Post>();
				for (int i = 0; i < postsJsonArray.length(); i++) {
					// A post missing a required field throws JSONException and drops the whole
					// page, not just that post.
					posts.add(new Post(postsJsonArray.getJSONObject(i)));
				}
			} else {
				// The body of a failed response is closed to release the connection, then the
				// status becomes an IOException that the catch below handles.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return posts;
	}

	private String buildUrl() {
		// For page 2 of category 7 this gives the server url followed by
		// ?json=get_category_posts&id=7&page=2&count= and WORDPRESS_REQUEST_POSTS_COUNT.
		String paging = "&page=" + mPage + "&count=" + AppConstants.WORDPRESS_REQUEST_POSTS_COUNT;
		if (mCategory == null) {
			return AppConstants.WORDPRESS_SERVER_URL + "?json=get_recent_posts" + paging;
		}
		return AppConstants.WORDPRESS_SERVER_URL + "?json=get_category_posts&id=" + mCategory.getId() + paging;
	}

	/**
	 * A failed request only takes the loading views away, so the posts shown before stay.
	 */
	@Override
	protected void onPostExecute(ArrayList<Post> result) {
		super.onPostExecute(result);
		if (result == null) {
			mResponceActivity.removeSlidingLoadingView();
			mResponceActivity.removeNewsListLoading();
			return;
		}
		// mPage > 1 is true from page 2 on, which is when the posts are appended instead of
		// replacing the list.
		mResponceActivity.defineAndFillData(result, mPage > 1, false, null);
		if (mPage == 1) {
			// Only first pages reach the posts cache; later pages are shown but not saved.
			ManagerOffline.getInstance().savePostsToCache(result);
		}
	}
}
