package info.androidhive.slidingmenu;

import android.app.Fragment;

/**
 * Menu slot 5. No menu entry maps to it, so it stays an empty screen.
 */
public class YoutubFragment extends Fragment {

}
