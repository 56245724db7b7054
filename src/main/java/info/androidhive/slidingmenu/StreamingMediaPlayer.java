/*
 * Holds at most one MediaPlayer. Each startStreaming releases the previous player before building
 * a new one, and interrupt releases the player and clears the field, so calling it again does
 * nothing.
 */
package info.androidhive.slidingmenu;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays an audio stream with MediaPlayer. interrupt() stops it.
 */
public class StreamingMediaPlayer {

	private MediaPlayer mediaPlayer;

	/**
	 * Starts playing the stream at mediaUrl as soon as it is prepared. The length arguments
	 * describe the stream; MediaPlayer buffers it by itself.
	 */
	public void startStreaming(String mediaUrl, long mediaLengthInKb, long mediaLengthInSeconds)
			throws IOException {
		interrupt();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setDataSource(mediaUrl);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		// Returns at once; the stream starts in onPrepared once MediaPlayer is ready, so the
		// caller never waits on the network.
		mediaPlayer.prepareAsync();
	}

	public void interrupt() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
