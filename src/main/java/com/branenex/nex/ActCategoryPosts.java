/*
 * Reads the post list, the screen width and the starting index from the launching intent, then
 * gives them to a pager adapter that builds each post's page only when the pager asks for it. The
 * adapter reads the activity's mPosts and mScreenWidth, so onCreate must set both before the
 * adapter is attached. Pages are created and removed as the user swipes, not all at once.
 */
package com.branenex.nex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex.panama.R;
import com.taltero.news.cmn.AttachmentType;
import com.taltero.news.cmn.Post;
import com.taltero.news.util.DateUtil;
import com.taltero.news.wordpress.FetchImageByUrl;

import java.util.ArrayList;

/**
 * The opened post among its neighbours: one page per post (title, date, image, text), starting at
 * the tapped one; swiping goes to the others.
 */
public class ActCategoryPosts extends Activity {

	private ArrayList<Post> mPosts;
	private int mScreenWidth;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_category_posts);

		mPosts = (ArrayList<Post>) getIntent().getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
		// The intent must carry the width as an Integer, since a missing extra unboxes null and
		// throws.
		mScreenWidth = (Integer) getIntent().getSerializableExtra(MainActivity.KEY_SCREEN_WIDTH);

		ViewPager pager = (ViewPager) findViewById(R.id.act_category_posts_pager);
		pager.setAdapter(new PostsAdapter());
		// This comes after setAdapter because the pager can only move to a page its adapter
		// counts. Without the extra it opens on the first post.
		pager.setCurrentItem(getIntent().getIntExtra(MainActivity.KEY_SELECTED_POSITION, 0));
	}

	private class PostsAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPosts.size();
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			Post post = mPosts.get(position);
			// The page is inflated without attaching, so it is added only once, below, after it
			// has been filled.
			View page = LayoutInflater.from(ActCategoryPosts.this).inflate(R.layout.act_category_posts_page, collection, false);
			((TextView) page.findViewById(R.id.act_category_posts_title)).setText(post.getTitle());
			((TextView) page.findViewById(R.id.act_category_posts_date))
					.setText(DateUtil.postDateMainListItemFormat.format(post.getPublishedDate()));
			((TextView) page.findViewById(R.id.act_category_posts_text)).setText(post.getContent());

			ImageView image = (ImageView) page.findViewById(R.id.act_category_posts_image);
			AttachmentType attachmentType = null;
			// Only the first attachment is looked at, and its best size for the screen width may
			// still be null.
			if (post.getAttachments().size() > 0) {
				attachmentType = post.getAttachments().get(0).giveMeBestAttachmentForSliderWidth(mScreenWidth);
			}
			if (attachmentType != null) {
				new FetchImageByUrl(image, mScreenWidth, false).execute(attachmentType.getUrl());
			} else {
				// With no image the view leaves the layout, so no empty gap stays above the text.
				image.setVisibility(View.GONE);
			}

			collection.addView(page);
			// The page view itself is the key the pager keeps, which is why isViewFromObject
			// compares identity and destroyItem removes the object directly.
			return page;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
