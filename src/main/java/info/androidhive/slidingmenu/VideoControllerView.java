/*
 * setAnchorView inflates the bar once, show attaches it to the bottom of the anchor, and hide
 * removes it. A Handler on the creating thread drives two runnables: mShowProgress refreshes the
 * seek bar and the times, and mFadeOut hides the bar after the timeout. Both setAnchorView and
 * setMediaPlayer must be called before show does anything. mShowing and mDragging control when
 * refreshing happens.
 */
package info.androidhive.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nex.panama.R;

import java.util.Locale;

/**
 * Media controller bar (play/pause, seek bar, elapsed and total time, full screen) laid over the
 * bottom of the anchor view. It never touches the player itself: everything goes through
 * MediaPlayerControl. It hides itself after a few seconds without use.
 */
public class VideoControllerView extends FrameLayout {

	/**
	 * Milliseconds the bar stays up; every button press starts this count again.
	 */
	private static final int sDefaultTimeout = 3000;

	private MediaPlayerControl mPlayer;
	private Context mContext;
	private RelativeLayout mAnchor;
	private View mRoot;
	private SeekBar mProgress;
	private TextView mEndTime, mCurrentTime;
	private ImageButton mPauseButton, mFullscreenButton;
	/**
	 * True while the bar is attached to the anchor, which keeps show from adding it a second time.
	 */
	private boolean mShowing;
	/**
	 * True while the user holds the seek bar, so timed refreshes do not move the thumb under their
	 * finger.
	 */
	private boolean mDragging;
	private Handler mHandler = new Handler();

	public VideoControllerView(Context context) {
		super(context);
		mContext = context;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		// updatePausePlay returns early until setAnchorView has inflated the buttons.
		updatePausePlay();
	}

	/**
	 * The controller is added to this view, over its bottom edge, each time it is shown.
	 */
	public void setAnchorView(RelativeLayout view) {
		mAnchor = view;
		// Clears the previous bar, so calling setAnchorView again replaces it instead of stacking
		// a second one.
		removeAllViews();
		mRoot = LayoutInflater.from(mContext).inflate(R.layout.media_controller, null);
		initControllerView(mRoot);
		addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void initControllerView(View v) {
		mPauseButton = (ImageButton) v.findViewById(R.id.pause);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doPauseResume();
				show(sDefaultTimeout);
			}
		});
		mFullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen);
		mFullscreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPlayer != null) {
					mPlayer.toggleFullScreen();
				}
				show(sDefaultTimeout);
			}
		});
		mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
		// The bar measures in thousandths of the duration; setProgress and onProgressChanged
		// convert to and from that scale.
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		mEndTime = (TextView) v.findViewById(R.id.time);
		mCurrentTime = (TextView) v.findViewById(R.id.time_current);
	}

	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Shows the controller for timeout milliseconds; 0 keeps it until hide() is called. Nothing
	 * happens before setAnchorView, as in image mode.
	 */
	private void show(int timeout) {
		if (mAnchor == null || mPlayer == null) {
			return;
		}
		if (!mShowing) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mAnchor.addView(this, lp);
			mShowing = true;
		}
		// The buttons' enabled states are read from the player's capabilities each time the bar is
		// shown.
		mPauseButton.setEnabled(mPlayer.canPause());
		mProgress.setEnabled(mPlayer.canSeekBackward() || mPlayer.canSeekForward());
		setProgress();
		updatePausePlay();
		// Removing before posting keeps only one refresh loop running. Removing mFadeOut means
		// each show call pushes the hide back by the full timeout.
		mHandler.removeCallbacks(mShowProgress);
		mHandler.post(mShowProgress);
		mHandler.removeCallbacks(mFadeOut);
		if (timeout != 0) {
			mHandler.postDelayed(mFadeOut, timeout);
		}
	}

	private void hide() {
		// A pending mFadeOut may still fire later; by then mShowing is false, so it removes
		// nothing.
		if (mAnchor != null && mShowing) {
			mAnchor.removeView(this);
		}
		mHandler.removeCallbacks(mShowProgress);
		mShowing = false;
	}

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	// Moves the seek bar and the time once a second while playing.
	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			int pos = setProgress();
			if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
				// Waits until the next whole second of playback: at 2350 ms it waits 650 ms. The
				// loop stops while paused, dragging or hidden, and show restarts it.
				mHandler.postDelayed(this, 1000 - (pos % 1000));
			}
		}
	};

	private String stringForTime(int timeMs) {
		// For example, 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	private int setProgress() {
		if (mPlayer == null || mDragging || mProgress == null) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (duration > 0) {
			// The product is computed as a long because 1000 times a long position overflows an
			// int. For example, 30000 of 120000 ms gives 250. A duration of 0 or less leaves the
			// bar where it is.
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// The buffer percentage (0 to 100) times ten lands on the same 0 to 1000 scale.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mEndTime.setText(stringForTime(duration));
		mCurrentTime.setText(stringForTime(position));
		// The position is returned so mShowProgress can line up its next refresh; the early return
		// gives 0.
		return position;
	}

	private void updatePausePlay() {
		if (mRoot == null || mPlayer == null) {
			return;
		}
		mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
		mFullscreenButton.setSelected(mPlayer.isFullScreen());
	}

	private void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		updatePausePlay();
	}

	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// show(0) cancels the auto-hide for the length of the drag, and removing the loop
			// keeps refreshes from fighting the thumb.
			show(0);
			mDragging = true;
			mHandler.removeCallbacks(mShowProgress);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Ignores changes made by setProgress itself, which would otherwise seek to where
			// playback already is.
			if (mPlayer == null || !fromuser) {
				return;
			}
			// Seeks on every movement of the thumb: progress 250 of a 120000 ms video goes to
			// 30000 ms.
			int newposition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
			mPlayer.seekTo(newposition);
			mCurrentTime.setText(stringForTime(newposition));
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			// Clears the drag flag before show, so show's setProgress and the refresh loop run
			// again with the normal timeout.
			show(sDefaultTimeout);
		}
	};

	/**
	 * What the controller needs from the player it drives.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		void toggleFullScreen();
	}
}
