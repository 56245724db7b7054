/*
 * Each onCreateView builds a new WebView with JavaScript on and links kept inside it, and loads
 * CHANNEL_URL; the fragment keeps no reference to the view. While the fragment is shown, it also
 * empties the activity's options menu.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The menu's "Video" screen: the channel's YouTube page in a WebView.
 */
public class YoutubeVideoWebviewFragment extends Fragment {

	// The same page the main screen's YouTube button opens
	private static final String CHANNEL_URL = "http://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(CHANNEL_URL);
		setHasOptionsMenu(true);
		return webView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes the items the activity added, so no menu actions are shown while this screen is
		// up.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
