/*
 * Click handler for a post row that keeps the post, its row position and a Handler, and asks
 * MainActivity to open that post.
 */
package com.taltero.news.listener;

import android.os.Handler;
import android.view.View;

import com.taltero.news.cmn.Post;
import com.branenex.nex.MainActivity;

/**
 * Opens the tapped post. The opening is posted to the handler, so the click finishes first.
 */
public class PostListener implements View.OnClickListener {

	private MainActivity mDelegate;
	private Post mPost;
	private int mPosition;
	private Handler mHandler;

	public PostListener(MainActivity delegate, Post post, int position, Handler handler) {
		this.mDelegate = delegate;
		this.mPost = post;
		this.mPosition = position;
		this.mHandler = handler;
	}

	@Override
	public void onClick(View v) {
		// The Runnable runs on the handler's thread after the messages already queued, so after
		// onClick has returned.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mDelegate.openSelectedPost(mPost, mPosition);
			}
		});
	}
}
