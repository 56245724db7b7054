/*
 * Shows a screen with two tabs, radio and television. Each tab shows its own layout, and each play
 * image hands a live stream URL to whichever external player the device offers. onCreateView
 * builds the controls through initControls and asks to take part in the options menu, which
 * onCreateOptionsMenu then empties. onClick keeps isRadioselected in step with which layout is
 * visible and how the two buttons look. The play taps go to sendToStream, whose 0/1 flag decides
 * the intent's MIME type. If no app can take the intent, an error dialog is shown instead.
 */
package info.androidhive.slidingmenu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.constant.SessionManager;
import com.nex.panama.R;
import com.nextstep.helper.Utility;

import java.io.IOException;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RadioFragment extends Fragment implements View.OnClickListener {
	private static String TAG = "RadioFragment";
	private Button vediobutton, audiobutton;

	private RelativeLayout radioWebviewLayout, videoBackgroundLayout;
	private ImageView radioPlayLayout, videoPlayLayout;
	private WebView webViewAudio;
	private boolean isPlaying;
	/**
	 * Starts true to match initControls, which opens on the radio layout with the radio button
	 * shown as on.
	 */
	private boolean isRadioselected = true;
	private StreamingMediaPlayer audioStreamer;
	private Animation anime;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.radiofragmentlayout, container, false);
		initControls(rootView);
		setHasOptionsMenu(true);
		return rootView;
	}

	/**
	 * Clearing first drops any items already in the menu, so this screen shows an empty options
	 * menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void initControls(View mview) {
		vediobutton = (Button) mview.findViewById(R.id.vediobutton);
		audiobutton = (Button) mview.findViewById(R.id.audiobutton);
		radioWebviewLayout = (RelativeLayout) mview.findViewById(R.id.radio_webview_layout);
		videoBackgroundLayout = (RelativeLayout) mview.findViewById(R.id.video_background_layout);
		webViewAudio = (WebView) mview.findViewById(R.id.webView_audio);
		radioPlayLayout = (ImageView) mview.findViewById(R.id.radio_play_layout);
		videoPlayLayout = (ImageView) mview.findViewById(R.id.video_play_layout);
		// The selected tab gets white text and the other red. onClick swaps these colours together
		// with the backgrounds.
		vediobutton.setText("Televisión");
		audiobutton.setText("Radio");
		vediobutton.setTextColor(Color.RED);
		audiobutton.setTextColor(Color.WHITE);
		vediobutton.setOnClickListener(this);
		audiobutton.setOnClickListener(this);
		radioPlayLayout.setOnClickListener(this);
		videoPlayLayout.setOnClickListener(this);
		audiobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_btn_radio_on));
		radioWebviewLayout.setVisibility(View.VISIBLE);
		videoBackgroundLayout.setVisibility(View.GONE);

		anime = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomin);
	}

	@SuppressLint("NewApi")
	private void startStreamingAudio(View mView) {
		try {

			if (audioStreamer != null) {
				audioStreamer.interrupt();
			}

			audioStreamer.startStreaming("http://audio.broadcaster.example:9976/", 5208, 216);

		} catch (IOException e) {
		}
	}

	private void setWebView(String webUrl) {

		webViewAudio.setWebViewClient(new myWebClient());
		webViewAudio.getSettings().setJavaScriptEnabled(true);
		webViewAudio.loadUrl(webUrl);

	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loads every link inside the same WebView and returns true, so links never open in
		 * another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;

		}
	}

	@Override
	public void onClick(View v) {
		// Each tab branch acts only when switching away from the other tab, so tapping the active
		// tab again does nothing. Only the radio branch writes setIsFromRadio(true) to the
		// session; the television branch writes nothing there.
		if (v.getId() == R.id.audiobutton) {
			if (!isRadioselected) {
				radioWebviewLayout.setVisibility(View.VISIBLE);
				videoBackgroundLayout.setVisibility(View.GONE);
				SessionManager maanger = new SessionManager(getActivity());
				maanger.setIsFromRadio(true);
				isRadioselected = true;
				vediobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_btn_video_off));
				audiobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_btn_radio_on));

				vediobutton.setTextColor(Color.RED);
				audiobutton.setTextColor(Color.WHITE);
			}
		} else if (v.getId() == R.id.vediobutton) {
			if (isRadioselected) {
				isRadioselected = false;
				radioWebviewLayout.setVisibility(View.GONE);
				videoBackgroundLayout.setVisibility(View.VISIBLE);
				vediobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_btn_video_on));
				audiobutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_btn_radio_off));
				vediobutton.setTextColor(Color.WHITE);
				audiobutton.setTextColor(Color.RED);
			}
		} else if (v.getId() == R.id.radio_play_layout) {

			// The radio image passes 0 and the television image passes 1, which selects the audio
			// or video MIME type in sendToStream.
			String url ="http://media.broadcaster.example:1935/live/livestream/playlist.m3u8";
			sendToStream(url,0);
		} else if (v.getId() == R.id.video_play_layout) {
			String url ="http://203.0.113.10:1935/live/livestream/playlist.m3u8";
			sendToStream(url,1);

		}
	}

	protected void sendToStream(String url, int AudioOrVideo) {
		try {
			Intent intent = new Intent();
			Uri uri = Uri.parse(url);
			if(AudioOrVideo == 0){
				if (uri.getScheme().toString().equalsIgnoreCase("http")) {
					intent.setDataAndType(uri, "audio/*");
				}  else {
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setData(uri);
				}
			}
			else if(AudioOrVideo == 1){
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(uri,"video/*");
			}
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			new Utility().showDialogConfirm(getActivity(), "Error", "No hay jugador Encontrado", false).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
