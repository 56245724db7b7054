/*
 * Background task that reads the cached category list off the main thread. It then hands the list
 * to the main activity's sliding menu, or opens the error screen when nothing is cached and there
 * is no network.
 */
package com.taltero.news.offline;

import android.os.AsyncTask;

import com.taltero.news.cmn.Category;
import com.taltero.news.network.NetworkManager;
import com.branenex.nex.MainActivity;

import java.util.ArrayList;

class LoadCategoriesFromCache extends AsyncTask<Void, Void, ArrayList<Category>> {

	private MainActivity delegate;

	public LoadCategoriesFromCache(MainActivity delegate){
		this.delegate = delegate;
	}

	@Override
	protected ArrayList<Category> doInBackground(Void... params) {
		return ManagerOffline.getInstance().loadCategoriesFromCache();
	}

	@Override
	protected void onPostExecute(ArrayList<Category> result) {
		super.onPostExecute(result);
		
		// A null result with a connection still reaches fillSlidingMenu, so that method receives
		// null in that case.
		if(result == null && !NetworkManager.isNetworkConnected(delegate)){
			ManagerOffline.getInstance().loadErrorActivity();
		}else{
			delegate.fillSlidingMenu(result);
		}
		
	}
}
