/*
 * Fetches the WordPress category index in the background, builds a Category from each JSON entry,
 * drops forbidden titles, moves a few known titles to the front and appends five fixed menu
 * entries. onPreExecute fills the server URL into the shared static template before doInBackground
 * requests it. onPostExecute then passes a non-empty list to the activity's sliding menu and to
 * the offline cache on the UI thread. A network or JSON failure is logged and yields null, so
 * neither the menu nor the cache is touched.
 */
package com.taltero.news.wordpress;

import android.os.AsyncTask;

import com.taltero.news.cmn.Category;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.settings.AppConstants;
import com.taltero.news.util.JsonUtil;
import com.branenex.nex.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAllCategories extends AsyncTask<Void, Void, ArrayList<Category>> {

	/**
	 * Static and rewritten by onPreExecute, so the substituted URL is shared by every instance.
	 */
	public static String WORDPRESS_FETCH_ALL_CATEGORIES_URL = "%s?json=get_category_index";

	private MainActivity mResponceActivity;

	public FetchAllCategories(MainActivity responceActivity) {
		this.mResponceActivity = responceActivity;
	}

	@Override
	protected ArrayList<Category> doInBackground(Void... params) {
		ArrayList<Category> categories = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(
					WORDPRESS_FETCH_ALL_CATEGORIES_URL));
			StatusLine statusLine = response.getStatusLine();
			// A non-200 response closes the body stream and throws, which lands in the IOException
			// handler, so the method returns null.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();
                JSONObject json = JsonUtil.parseJson(responseString);
                JSONArray categoriesJsonArray = json.getJSONArray("categories");
                // The list exists only once the categories array has been read, so an earlier
                // failure leaves the result null.
                categories = new ArrayList<Category>();
                for (int i = 0; i < categoriesJsonArray.length(); i++) {
                    Category category = new Category(categoriesJsonArray.getJSONObject(i));
                    if (!isForbidden(category))
                        categories.add(category);
                }

                //Set Inicio like ID = 11
                if(categories != null && categories.size()>0){
                    // Example [Deportes, Inicio]: at i=0 the swap to slot 3 throws and is skipped;
                    // at i=1 Inicio swaps to slot 0 and gets id 11, giving [Inicio, Deportes].
                    // Each check reads slot i again, so after a swap it tests the entry that moved
                    // in.
                    for(int i = 0 ; i< categories.size() ; i++){
                        try{
                            if(categories.get(i).getTitle().equals("Inicio")){
                                Collections.swap(categories,0,i);
                                categories.get(0).setCatId(11);
                            }
                            if(categories.get(i).getTitle().equals("Nacionales")) {
                                Collections.swap(categories, 1, i);
                            }
                            if(categories.get(i).getTitle().equals("Internacionales")) {
                                Collections.swap(categories, 2, i);
                            }

                            if(categories.get(i).getTitle().equals("Deportes")) {
                                Collections.swap(categories, 3, i);
                            }

                            if(categories.get(i).getTitle().equals("Slide principal")) {
                                // Stepping back keeps the entry that moves into slot i.
                                categories.remove(i--);
                            }

                        }catch (Exception e){
                            // a swap target may not exist in short lists; skip this entry
                        }
                    }
                }
                //Add hardcode menu
                Category liveSignal = new Category(Integer.valueOf(1000),"Señal en Vivo","Radio");
                // These entries are appended after the reordering, so they always end the list in
                // the add order below, with ids 1000 to 5000.
                Category video = new Category(Integer.valueOf(2000),"Video","Video");
                Category programming = new Category(Integer.valueOf(3000),"Programación","Programaction");
                Category nexreporter = new Category(Integer.valueOf(4000),"Nex Reportero","Nex Reporta");
                Category contactus = new Category(Integer.valueOf(5000),"Contáctenos","Contáctenos");
                categories.add(video);
                categories.add(liveSignal);
                categories.add(programming);
                categories.add(nexreporter);
                categories.add(contactus);
			} else {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Matches titles exactly against the configured forbidden titles; a matching entry is never
	 * added.
	 */
	private boolean isForbidden(Category category) {
		return AppConstants.FORBIDDEN_CATEGORY_TITLES.contains(category
				.getTitle());
	}

	@Override
	protected void onPostExecute(ArrayList<Category> result) {
		super.onPostExecute(result);
		// A successful fetch always includes the five fixed entries, so null is the case this
		// check filters out.
		if (result != null && result.size() > 0) {
			mResponceActivity.fillSlidingMenu(result);
			ManagerOffline.getInstance().saveCategoriesToCache(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Replaces the %s placeholder with the server base URL; this must happen before
		// doInBackground builds the request.
		WORDPRESS_FETCH_ALL_CATEGORIES_URL = String.format(
				WORDPRESS_FETCH_ALL_CATEGORIES_URL,
				AppConstants.WORDPRESS_SERVER_URL);
	}
}
