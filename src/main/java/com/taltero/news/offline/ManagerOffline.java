/*
 * Keeps the app's offline copies. Category and post lists are serialized with Java object streams
 * to fixed files in the activity's cache directory. Images are stored as PNG bytes in the
 * application's shared ComboCache, keyed by the decimal string of the URL's hashCode. One lazily
 * created instance holds the main activity, so setDelegate must run before any load, save or
 * setComboCache call, since they all read that activity. The async loader tasks call the load
 * methods here from a background thread and return the result to the activity.
 */
package com.taltero.news.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taltero.news.cache.ComboCache;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.branenex.nex.ErrorActivity;
import com.branenex.nex.MainActivity;
import com.branenex.nex.application.NewsApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ManagerOffline {

	private static final String CACHE_POSTS_FILE_NAME = "/cache_posts.dat";
	private static final String CACHE_CATEGORIES_FILE_NAME = "/cache_categories.dat";

	private static ManagerOffline mManagerOffline;

	private ComboCache mComboCache;

	private MainActivity mDelegate;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ManagerOffline getInstance(){
		if(mManagerOffline == null){
			mManagerOffline = new ManagerOffline();
			return mManagerOffline;
		}else{
			return mManagerOffline;
		}
	}

	private ManagerOffline(){

	}

	public void asynchLoadCategoriesFromCache(){
		// The task captures the delegate held at the moment of this call.
		new LoadCategoriesFromCache(mDelegate).execute();
	}

	public void asynchLoadPostsFromCache(){
		new LoadPostsFromCache(mDelegate).execute();
	}
	
	public Bitmap loadBitmapsFromCache(String url){
		Bitmap bitmap = null;

		try{
			// Key example: a URL whose hashCode is -42 is stored under "-42", so two URLs with
			// equal hashCodes share one entry.
			byte[] data = getInstance().mComboCache.get(url.hashCode() + "");

			// A missing entry throws here and is caught, so the method returns null instead of
			// failing; BitmapFactory also returns null for bytes it cannot decode.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}catch(Exception e){

		}

		return bitmap;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Category> loadCategoriesFromCache(){
		String cacheDir = mManagerOffline.mDelegate.getCacheDir().getAbsolutePath();
		// The name starts with a slash, but File(parent, child) still places it inside the cache
		// directory.
		File fCategories = new File(cacheDir, CACHE_CATEGORIES_FILE_NAME);

		ArrayList<Category> categories = null;
		FileInputStream fint = null;

		try {
			fint = new FileInputStream(fCategories);
			ObjectInputStream ois = new ObjectInputStream(fint);

			categories = (ArrayList<Category>) ois.readObject();

			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure, including a missing file, returns null; the caller decides on the
			// error screen.
			try {
				if (fint != null) fint.close();
			} catch (IOException ex) {
			}
		}

		return categories;
	}

	public void loadErrorActivity() {
		Intent intent = new Intent();
		intent.setClass(mDelegate, ErrorActivity.class);

		mDelegate.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Post> loadPostsFromCache(){
		String cacheDir = mManagerOffline.mDelegate.getCacheDir().getAbsolutePath();
		File fPosts = new File(cacheDir, CACHE_POSTS_FILE_NAME);

		ArrayList<Post> posts = null;
		FileInputStream fint = null;

		try {
			fint = new FileInputStream(fPosts);
			ObjectInputStream ois = new ObjectInputStream(fint);

			posts = (ArrayList<Post>) ois.readObject();

			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fint != null) fint.close();
			} catch (IOException ex) {
			}
		}

		return posts;
	}
	
	public void saveBitmapToCache(String url, Bitmap bitmap){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		getInstance().mComboCache.put(url.hashCode() + "", bos.toByteArray());
	}

	public void saveCategoriesToCache(List<Category> categories){
		String cacheDir = mManagerOffline.mDelegate.getCacheDir().getAbsolutePath();
		ObjectOutputStream oos = null;
		try {
			// The leading slash in the file name supplies the separator when the path is
			// concatenated.
			FileOutputStream fout = new FileOutputStream(cacheDir + CACHE_CATEGORIES_FILE_NAME);
			oos = new ObjectOutputStream(fout);
			// Write errors are swallowed; a partly written file then fails on the next read, and
			// the loader returns null.
			oos.writeObject(categories);
		} catch (IOException e) {
		} finally{
			try {
				if (oos != null) oos.close();
			} catch (IOException e) {
			}
		}
	}

	public void savePostsToCache(ArrayList<Post> posts){
		String cacheDir = mManagerOffline.mDelegate.getCacheDir().getAbsolutePath();
		ObjectOutputStream oos = null;
		try {
			FileOutputStream fout = new FileOutputStream(cacheDir + CACHE_POSTS_FILE_NAME);
			oos = new ObjectOutputStream(fout);
			oos.writeObject(posts);
		} catch (IOException e) {
		} finally{
			try {
				if (oos != null) oos.close();
			} catch (IOException e) {
			}
		}
	}

	public void setComboCache(){
		this.mComboCache = ((NewsApplication) mDelegate.getApplicationContext()).getComboCache();
	}

	public void setDelegate(MainActivity delegate){
		this.mDelegate = delegate;
	}
}
