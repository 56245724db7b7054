/*
 * Loads a YouTube embed page for the "videoId" extra into a WebView that fills a title-less,
 * full-screen window. The WebView is paused, resumed and destroyed along with the activity, so
 * playback stops when the screen leaves the foreground.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the YouTube video given in the Bundle "videoId" full screen, through the video's embed page.
 */
public class FullscreenDemoActivity extends Activity {

	private static final String EMBED_URL = "https://www.youtube.com/embed/";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, or the window
		// throws; here it comes even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);

		String videoId = getIntent().getExtras().getString("videoId");
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets autoplay=1 start the video without waiting for a tap on the page.
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.loadUrl(EMBED_URL + videoId + "?autoplay=1&fs=1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The view is destroyed before super.onDestroy, while the activity still owns it.
		webView.destroy();
		super.onDestroy();
	}
}
