/*
 * Background task that reads the cached post list off the main thread. It then passes the list to
 * the main activity, or opens the error screen when the cache is empty and the device is offline.
 */
package com.taltero.news.offline;

import android.os.AsyncTask;

import com.taltero.news.cmn.Post;
import com.taltero.news.network.NetworkManager;
import com.branenex.nex.MainActivity;

import java.util.ArrayList;

class LoadPostsFromCache extends AsyncTask<Void, Void, ArrayList<Post>> {

	private MainActivity delegate;

	public LoadPostsFromCache(MainActivity delegate){
		this.delegate = delegate;
	}

	@Override
	protected ArrayList<Post> doInBackground(Void... params) {
		return ManagerOffline.getInstance().loadPostsFromCache();
	}

	@Override
	protected void onPostExecute(ArrayList<Post> result) {
		super.onPostExecute(result);
		
		if(result == null && !NetworkManager.isNetworkConnected(delegate)){
			ManagerOffline.getInstance().loadErrorActivity();
		}else{
			// The cached path always passes false, false and null as the last three arguments; a
			// null list with a connection is passed through as is.
			delegate.defineAndFillData(result, false, false, null);
		}
		
	}
}
