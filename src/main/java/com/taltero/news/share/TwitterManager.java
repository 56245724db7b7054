/*
 * Shares the current post to Twitter through TwittSharing, using consumer credentials taken from
 * string resources. One shared instance holds the activity and the post. initManager must set both
 * before tweet is called, because tweet uses the activity for the network check and the post for
 * the text.
 */
package com.taltero.news.share;

import android.app.Activity;
import android.widget.Toast;

import com.taltero.news.cmn.Post;
import com.taltero.news.network.NetworkManager;
import com.taltero.news.share.twitter.TwittSharing;
import com.nex.panama.R;

public class TwitterManager {
    private static TwitterManager mInstance;
    private Activity mActivity;
    private Post mPost;

    public static TwitterManager getInstance() {
        if (mInstance == null) {
            mInstance = new TwitterManager();
        }
        return mInstance;
    }

    public void initManager(Activity activity , Post post){
    	getInstance().mActivity = activity;
    	getInstance().mPost = post;
    }

    public void tweet(){
    	if(NetworkManager.isNetworkConnected(mActivity)){
    		// Example tweet: title "Rain" and url "u" produce "Rain Read more on: u".
    		new TwittSharing(mActivity, mActivity.getResources().getString(R.string.consumer_key)
                    , mActivity.getResources().getString(R.string.consumer_secret)).shareToTwitter(mPost.getTitle() +
                    		" " + "Read more on: " +mPost.getUrl());
    	}else{
    		// The offline message is fixed text, not a string resource.
    		showToast("No Network Connection Available !!!");
    	}
    }

	private void showToast(String msg){
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}
}
