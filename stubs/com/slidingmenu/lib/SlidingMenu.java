// Stand-in for the SlidingMenu library's SlidingMenu: a menu view lying behind the content view;
// opening it slides the content aside so that only the behind offset of the content stays visible.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private static final int ANIMATION_MILLIS = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private int mBehindOffset;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mAbove = new FrameLayout(context) {
			// While the menu is open, a touch on the visible strip of the content closes the menu.
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return mMenuShowing || super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (mMenuShowing) {
					if (ev.getAction() == MotionEvent.ACTION_UP) {
						showContent();
					}
					return true;
				}
				return super.onTouchEvent(ev);
			}
		};
		addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Replaces the content view (the view above the menu). */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Replaces the menu view (the view behind the content). */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Width in pixels of the content strip that stays visible while the menu is open. */
	public void setBehindOffset(int offsetPx) {
		mBehindOffset = offsetPx;
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = offsetPx;
		mBehind.setLayoutParams(lp);
		if (mMenuShowing) {
			moveContent(false);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle(boolean animate) {
		show(!mMenuShowing, animate);
	}

	public void showContent() {
		show(false, true);
	}

	private void show(boolean menu, boolean animate) {
		mMenuShowing = menu;
		if (menu) {
			mBehind.setVisibility(View.VISIBLE);
		}
		moveContent(animate);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMenuShowing) {
			moveContent(false);
		}
	}

	/** Moves the content to the position of the current state; the menu is hidden once the content covers it. */
	private void moveContent(boolean animate) {
		float target = mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0;
		mAbove.animate().cancel();
		if (animate && getWidth() > 0) {
			mAbove.animate().translationX(target).setDuration(ANIMATION_MILLIS).withEndAction(new Runnable() {
				@Override
				public void run() {
					hideMenuWhenClosed();
				}
			});
		} else {
			mAbove.setTranslationX(target);
			hideMenuWhenClosed();
		}
	}

	private void hideMenuWhenClosed() {
		if (!mMenuShowing) {
			mBehind.setVisibility(View.INVISIBLE);
		}
	}
}
