// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical container that puts a header
// above its refreshable view; pulling down while the view is at its top and releasing past the
// threshold shows the header as refreshing and calls the OnRefreshListener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final String LABEL_PULL = "Tire para actualizar";
	private static final String LABEL_RELEASE = "Suelte para actualizar";
	private static final String LABEL_REFRESHING = "Actualizando...";
	private static final int THRESHOLD_DP = 60;

	private final T mRefreshableView;
	private final LinearLayout mHeader;
	private final ProgressBar mHeaderProgress;
	private final TextView mHeaderLabel;
	private final TextView mHeaderLastUpdated;
	private final LoadingLayoutProxy mLoadingLayoutProxy;
	private final int mTouchSlop;
	private final int mThreshold;

	private OnRefreshListener<T> mOnRefreshListener;
	private float mDownY;
	private boolean mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (THRESHOLD_DP * density);

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setIndeterminate(true);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderLabel = new TextView(context);
		mHeaderLabel.setGravity(Gravity.CENTER);
		mHeaderLastUpdated = new TextView(context);
		mHeaderLastUpdated.setGravity(Gravity.CENTER);
		mHeaderLastUpdated.setVisibility(View.GONE);
		mHeader.addView(mHeaderProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeader.addView(mHeaderLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeader.addView(mHeaderLastUpdated, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeader.setVisibility(View.GONE);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		mLoadingLayoutProxy = new LoadingLayoutProxy(mHeaderLastUpdated);
	}

	/** Creates the wrapped view; called once from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the wrapped view shows its very top, so that a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return mLoadingLayoutProxy;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** Ends the refreshing state started by a pull and hides the header. */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mPulling = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mPulling = true;
				showPull(ev.getY() - mDownY);
			}
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch (e.g. an empty list): follow it from here.
			mDownY = ev.getY();
			mPulling = !mRefreshing && isReadyForPull();
			return mPulling;
		case MotionEvent.ACTION_MOVE:
			if (mPulling) {
				showPull(ev.getY() - mDownY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPulling) {
				mPulling = false;
				if (ev.getY() - mDownY >= mThreshold) {
					startRefreshing();
				} else {
					mHeader.setVisibility(View.GONE);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				mHeader.setVisibility(View.GONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void showPull(float distance) {
		mHeader.setVisibility(View.VISIBLE);
		mHeaderLabel.setText(distance >= mThreshold ? LABEL_RELEASE : LABEL_PULL);
	}

	private void startRefreshing() {
		mRefreshing = true;
		mHeader.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderLabel.setText(LABEL_REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
