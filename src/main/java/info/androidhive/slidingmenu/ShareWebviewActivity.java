/*
 * Opens the page named by "SHARE_WEB_URL" in a full-window WebView with JavaScript turned on.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one of the channel's social pages, given in the extra "SHARE_WEB_URL", in a WebView.
 */
public class ShareWebviewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);

		// Links open inside the same view
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("SHARE_WEB_URL"));
	}

	@Override
	public void onBackPressed() {
		// Back first walks through the pages visited inside the WebView, and only closes the
		// activity once there is no page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
