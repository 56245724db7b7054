/*
 * Fragment that inflates the contact layout and empties the options menu, so menu items added by
 * the activity or other fragments are not shown while it is on screen.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nex.panama.R;

/**
 * The menu's "Contáctenos" screen: the channel's pages.
 */
public class ContactFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contactfragmentlayout, container, false);
		// Without this call the fragment's onCreateOptionsMenu would not be called.
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
