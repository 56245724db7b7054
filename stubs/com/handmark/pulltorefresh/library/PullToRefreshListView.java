// Stand-in for Android-PullToRefresh's PullToRefreshListView: a PullToRefreshBase around a ListView
// that also reports when scrolling brings the last item into view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	/**
	 * A ListView that keeps watching its scrolling for the last item even when the caller sets its own
	 * OnScrollListener on it: the caller's listener is called as well.
	 */
	private class InternalListView extends ListView implements AbsListView.OnScrollListener {

		private OnScrollListener mCallerScrollListener;
		private boolean mLastItemReported;

		InternalListView(Context context) {
			super(context);
			super.setOnScrollListener(this);
		}

		@Override
		public void setOnScrollListener(OnScrollListener l) {
			mCallerScrollListener = l;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mCallerScrollListener != null) {
				mCallerScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Reported once each time the list is scrolled (not merely laid out) to show its last item.
			boolean lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
			boolean scrolled = firstVisibleItem > 0 || (getChildCount() > 0 && getChildAt(0).getTop() < getPaddingTop());
			if (!lastVisible) {
				mLastItemReported = false;
			} else if (scrolled && !mLastItemReported) {
				mLastItemReported = true;
				if (mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}
			if (mCallerScrollListener != null) {
				mCallerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
