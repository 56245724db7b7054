/*
 * Runs MainActivity under Robolectric through the radio/TV screen, the Video and Contact menu
 * entries, a social button and the full-screen video player. Menu entries are opened by id with
 * ScheduleReminderTest.openMenuEntry, which hands back the fragment shown. Robolectric only
 * records started activities, so the tests read the recorded intents and, where the next screen
 * matters, build that activity from the same intent.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branenex.nex.MainActivity;
import com.example.android.eventreminder.ScheduleReminderTest;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Radio/TV, Video, Contact, the social pages, a video. */
@RunWith(RobolectricTestRunner.class)
public class RadioVideoContactTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.server();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void radioAndTvTabsSwitchAndPlayHandsTheStreamToAPlayerOrSaysThereIsNone() {
		// Id 1000 opens the radio/TV screen, and both of its layouts are found under that
		// fragment's root view.
		View screen = ScheduleReminderTest.openMenuEntry(activity, 1000).getView();
		View radio = screen.findViewById(R.id.radio_webview_layout);
		View tv = screen.findViewById(R.id.video_background_layout);
		assertEquals(View.VISIBLE, radio.getVisibility());
		screen.findViewById(R.id.vediobutton).performClick();
		assertEquals(View.GONE, radio.getVisibility());
		assertEquals(View.VISIBLE, tv.getVisibility());

		// A video player is installed, no audio player is
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent tvStream = new Intent(Intent.ACTION_VIEW).setDataAndType(
				Uri.parse("http://203.0.113.10:1935/live/livestream/playlist.m3u8"), "video/*");
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "com.example.player";
		player.activityInfo.name = "com.example.player.PlayerActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(tvStream, player);
		screen.findViewById(R.id.video_play_layout).performClick();
		assertTrue(tvStream.filterEquals(shadowOf(activity).getNextStartedActivity()));

		screen.findViewById(R.id.audiobutton).performClick();
		assertEquals(View.VISIBLE, radio.getVisibility());
		assertEquals(View.GONE, tv.getVisibility());
		screen.findViewById(R.id.radio_play_layout).performClick();
		// The refused radio start records nothing, and the app's no-player alert is shown instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No hay jugador Encontrado",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void videoShowsTheChannelPageOfTheYoutubeButton() {
		activity.findViewById(R.id.youtube_button_layout).performClick();
		// The Video entry (id 2000) must load in its WebView root the same channel URL that the
		// YouTube button sends in SHARE_WEB_URL.
		String channelPage = shadowOf(activity).getNextStartedActivity().getStringExtra("SHARE_WEB_URL");
		Fragment video = ScheduleReminderTest.openMenuEntry(activity, 2000);
		assertEquals(channelPage, shadowOf((WebView) video.getView()).getLastLoadedUrl());
	}

	@Test
	public void contactShows() {
		Fragment contact = ScheduleReminderTest.openMenuEntry(activity, 5000);
		assertTrue(contact instanceof ContactFragment);
		assertTrue(contact.getView().isShown());
		// The layout must keep the title TextView as the root's first child.
		assertEquals(activity.getString(R.string.schedule_contact_title),
				((TextView) ((ViewGroup) contact.getView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void socialButtonOpensItsPageInTheWebView() {
		activity.findViewById(R.id.twitter_button_layout).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The page activity is built from the intent that the Twitter button started, so the test
		// can see what it loads.
		ShareWebviewActivity page = Robolectric.buildActivity(ShareWebviewActivity.class, intent).setup().get();
		assertEquals("https://twitter.com/ExampleChannel", shadowOf(webViewOf(page)).getLastLoadedUrl());
	}

	private static WebView webViewOf(android.app.Activity activity) {
		// The cast requires the activity's content to be a WebView placed as the first child of
		// android.R.id.content.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void fullscreenDemoActivityOpensTheGivenVideo() {
		Bundle bundle = new Bundle();
		bundle.putString("videoId", "abc123XYZ");
		FullscreenDemoActivity player = Robolectric.buildActivity(FullscreenDemoActivity.class,
				new Intent().putExtras(bundle)).setup().get();
		// startsWith allows anything the player adds after the embed id.
		assertTrue(shadowOf(webViewOf(player)).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/abc123XYZ"));
	}
}
