/*
 * Robolectric tests that start MainActivity against the local server from TestSupport.server() and
 * follow each news job through the real views. start() blocks until both the news list and the
 * menu are filled. Helpers find the list, the menu and texts, and TestSupport.waitFor polls a
 * condition up to a time limit. The cache files in the application's cache dir outlive one
 * activity within a test, which the offline and unwritable-cache tests rely on.
 */
package com.branenex.nex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.constant.SessionManager;
import com.facebook.android.AsyncFacebookRunner;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nex.panama.R;
import com.nex.panama.TestSupport;
import com.taltero.news.admob.LoadNewAdmobAdvertisement;
import com.taltero.news.cmn.Category;
import com.taltero.news.cmn.Post;
import com.taltero.news.offline.ManagerOffline;
import com.taltero.news.share.twitter.TwittSharing;

import info.androidhive.slidingmenu.ContactFragment;
import info.androidhive.slidingmenu.LoginActivity;
import info.androidhive.slidingmenu.RadioFragment;
import info.androidhive.slidingmenu.ReporterFragment;
import info.androidhive.slidingmenu.ShareWebviewActivity;
import info.androidhive.slidingmenu.ShedulePhotosFragment;
import info.androidhive.slidingmenu.YoutubeVideoWebviewFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news jobs, each from the start of the main screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * Title of the first list row in the server's data, checked by several tests.
	 */
	static final String NEWEST_LIST_POST = "Selección de fútbol convoca a 26 jugadores";

	static MainActivity start() {
		// The server has to be up before the activity is built, because setup runs onCreate, which
		// starts loading.
		TestSupport.server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// More than one news child means rows besides the load-more row, and more than five menu
		// rows means the categories arrived; both have 20 s to do so.
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() > 1 && menu(activity).getCount() > 5, 20000));
		return activity;
	}

	static ViewGroup news(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.main_news_container);
	}

	static ListView menu(Activity activity) {
		return (ListView) activity.findViewById(R.id.sliding_menu_categories_lv);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String title(Activity activity, int row) {
		// Each child of the container is one list row, so row is the list position.
		return text(news(activity).getChildAt(row), R.id.list_item_main_screen_title);
	}

	/** Clicks the menu row of that category id. */
	static void openMenuEntry(MainActivity activity, int id) {
		// Clicks every row whose category id matches (one, in this data), then idles the main
		// looper so posted work such as fragment changes runs.
		ListView menu = menu(activity);
		for (int i = 0; i < menu.getCount(); i++)
			if (((Category) menu.getAdapter().getItem(i)).getId() == id)
				menu.getAdapter().getView(i, null, menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String menuTitles(MainActivity activity) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu(activity).getCount(); i++)
			titles.append(menu(activity).getAdapter().getItem(i)).append('|');
		return titles.toString();
	}

	static Intent nextStarted(Activity activity) {
		// Consumes the intent, so each call returns the next activity that was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startFillsTheMenuWithPinnedCategoriesAndFixedEntriesAndCachesThem() {
		MainActivity activity = start();
		// Twelve rows: seven categories, then five fixed entries.
		assertEquals("Inicio|Nacionales|Internacionales|Deportes|Entretenimiento|Economía|Tecnología|"
				+ "Video|Señal en Vivo|Programación|Nex Reportero|Contáctenos|", menuTitles(activity));
		// each fixed entry, from row 7 on, shows its own icon
		int[] icons = { R.drawable.menu_icon_video, R.drawable.menu_icon_radio, R.drawable.menu_icon_schedule,
				R.drawable.menu_icon_reporter, R.drawable.menu_icon_contact };
		for (int i = 0; i < icons.length; i++) {
			// Rows 7 to 11 are the fixed entries; getView builds each row fresh from the adapter.
			View row = menu(activity).getAdapter().getView(7 + i, null, menu(activity));
			ImageView icon = (ImageView) row.findViewById(R.id.category_icon_imageview);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertTrue(new File(activity.getCacheDir(), "cache_categories.dat").isFile());
	}

	@Test
	public void postsFillTheSliderAndTheListWithThumbnailsAndAreCached() {
		MainActivity activity = start();
		ViewPager slider = (ViewPager) activity.findViewById(R.id.slider_posts_viewpager);
		// Five slider pages, with one dot view for each.
		assertEquals(5, slider.getAdapter().getCount());
		assertEquals(5, ((ViewGroup) activity.findViewById(R.id.slider_posts_dots_container)).getChildCount());
		// 5 list posts (the sixth slider post among them) and the load-more row
		assertEquals(6, news(activity).getChildCount());
		assertEquals(NEWEST_LIST_POST, title(activity, 0));
		assertEquals("Lluvias afectan a comunidades de Chiriquí", title(activity, 3));
		assertEquals("15/12/2026 08:25", text(news(activity).getChildAt(0), R.id.list_item_main_date));
		ImageView thumbnail = (ImageView) news(activity).getChildAt(0).findViewById(R.id.list_item_main_screen_image);
		// Thumbnails load asynchronously, so the drawable is waited for.
		assertTrue(TestSupport.waitFor(() -> thumbnail.getDrawable() != null, 20000));
		assertTrue(new File(activity.getCacheDir(), "cache_posts.dat").isFile());

		int page = slider.getCurrentItem();
		// Two and a half seconds of main-looper time must move the slider forward exactly one
		// page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(page + 1, slider.getCurrentItem());
	}

	@Test
	public void loadMoreAppendsTheNextPage() {
		MainActivity activity = start();
		// Child 5 is the load-more row at the end of the six.
		news(activity).getChildAt(5).performClick();
		// The next page brings the count to 8 while row 0 is unchanged, which shows rows are
		// appended, not replaced.
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 8, 20000));
		assertEquals(NEWEST_LIST_POST, title(activity, 0));
		assertEquals("Maratón de la ciudad reúne a 5.000 corredores", title(activity, 6));
	}

	@Test
	public void menuFiltersLoadsACategoryAndOpensTheFixedScreens() {
		MainActivity activity = start();
		// prefix filter; deleting characters widens it again
		EditText search = (EditText) activity.findViewById(R.id.search_text);
		// Each step is "typed text=expected rows": "NEX" leaves one, "Nx" none, "N" two, an empty
		// field all 12, and "dep" matches Deportes whatever the case.
		for (String step : new String[] { "NEX=1", "Nx=0", "N=2", "=12", "dep=1" }) {
			search.setText(step.split("=")[0]);
			assertTrue(step, TestSupport.waitFor(() -> menu(activity).getCount() == Integer.parseInt(step.split("=")[1]), 5000));
		}
		openMenuEntry(activity, 5);
		// Opening an entry clears the search field.
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.search_text));
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 4, 20000));
		assertEquals(NEWEST_LIST_POST, title(activity, 0));
		assertEquals("Liga de béisbol define a sus finalistas", title(activity, 1));

		Class<?>[] screens = { RadioFragment.class, YoutubeVideoWebviewFragment.class, ShedulePhotosFragment.class,
				ReporterFragment.class, ContactFragment.class };
		// The fixed entries have ids 1000 to 5000, in the order of screens.
		for (int i = 0; i < screens.length; i++) {
			// Each round waits for the full menu again before looking for the next id.
			assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() == 12, 5000));
			openMenuEntry(activity, 1000 * (i + 1));
			Fragment shown = activity.getFragmentManager().findFragmentById(R.id.frame_container);
			assertEquals(screens[i], shown.getClass());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_container).getVisibility());
			activity.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			// Back leaves the fragment and shows the main scroll view again.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.act_main_sv).getVisibility());
		}
	}

	@Test
	public void offlineTheNewsComeFromTheCacheAndWithoutCacheTheErrorScreenShows() {
		MainActivity online = start();
		goOffline();
		// This second activity has no network and must rebuild the list and menu from the cache
		// files the first one wrote.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> news(offline).getChildCount() == 6 && menu(offline).getCount() == 12, 20000));
		assertEquals(NEWEST_LIST_POST, title(offline, 0));

		// With only the category cache gone and no network, the app starts ErrorActivity.
		new File(online.getCacheDir(), "cache_categories.dat").delete();
		MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(empty).peekNextStartedActivity() != null, 20000));
		Intent error = nextStarted(empty);
		assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
		// Waiting another second and finding no second intent shows the error screen was started
		// only once.
		assertFalse("one error screen", TestSupport.waitFor(() -> shadowOf(empty).peekNextStartedActivity() != null, 1000));
		Activity screen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
		assertTrue(allText(screen.getWindow().getDecorView()).contains("No hay conexión a Internet"));
	}

	@Test
	public void unwritableCachesLeaveTheScreenWorkingAndTheAdReloadEndsWithIt() {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Directories at the cache file paths make every cache write fail, yet the screen still
		// has to fill.
		new File(cache, "cache_categories.dat").mkdirs();
		new File(cache, "cache_posts.dat").mkdirs();
		TestSupport.server();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(TestSupport.waitFor(() -> news(screen.get()).getChildCount() == 6 && menu(screen.get()).getCount() == 12, 20000));
		// the ad reload does not outlive the screen
		screen.pause().stop().destroy();
		// Two minutes after destroy, an empty main-looper queue (Duration.ZERO) shows no reload is
		// left scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	/**
	 * Walks the tree depth first, adding each TextView's text and a newline in child order. Views
	 * that are neither text views nor groups add nothing.
	 */
	static String allText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(allText(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	@Test
	public void aTappedPostOpensAmongItsNeighbours() {
		MainActivity activity = start();
		news(activity).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = nextStarted(activity);
		assertEquals(ActCategoryPosts.class.getName(), opened.getComponent().getClassName());
		ActCategoryPosts screen = Robolectric.buildActivity(ActCategoryPosts.class, opened).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.act_category_posts_pager);
		assertEquals(10, pager.getAdapter().getCount());
		// The tapped row opens at index 4 of a 10-post pager.
		assertEquals(4, pager.getCurrentItem());
		// allText joins title, date and body with newlines, in view order.
		assertTrue(allText(pager).contains("Festival de jazz anuncia su cartelera\n12/12/2026 12:10\nEl festival de jazz"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPostOfALaterPageOpensAtItsPlace() throws Exception {
		MainActivity activity = start();
		ArrayList<Post> page = new ArrayList<Post>();
		// Ten posts, ids 200 to 209 and titles P0 to P9; only the first five carry the
		// mobile_slider flag.
		for (int i = 0; i < 10; i++)
			page.add(new Post(new JSONObject("{id:" + (200 + i) + ",title:'P" + i + "',date:'2026-11-01 08:00:00'"
					+ (i < 5 ? ",custom_fields:{mobile_slider:['1']}}" : "}"))));
		// a second page with slider posts of its own: rows 5 to 9 are P5 to P9
		activity.defineAndFillData(page, true, false, null);
		news(activity).getChildAt(9).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = nextStarted(activity);
		ArrayList<Post> posts = (ArrayList<Post>) opened.getSerializableExtra(MainActivity.KEY_SELECTED_POSTS);
		// The sent position, used as an index into the sent list, must point at P9.
		assertEquals("P9", posts.get(opened.getIntExtra(MainActivity.KEY_SELECTED_POSITION, -1)).getTitle());
	}

	@Test
	public void aPostIsSharedByMailTwitterAndFacebook() {
		MainActivity activity = start();
		View row = news(activity).getChildAt(0);
		// The overflow button shows the row's share panel, and choosing an action hides it again.
		row.findViewById(R.id.list_item_main_cell_overflow).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_main_screen_share).getVisibility());
		row.findViewById(R.id.ll_main_screen_share_mail).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.ll_main_screen_share).getVisibility());
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(NEWEST_LIST_POST, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("El técnico de la selección"));

		row.findViewById(R.id.list_item_main_cell_overflow).performClick();
		row.findViewById(R.id.ll_main_screen_share_twitter).performClick();
		// The tweet is the title, "Read more on:" and a link that ends in p=111.
		assertTrue(TwittSharing.lastTweet.matches(NEWEST_LIST_POST + " Read more on: http://.*p=111"));

		// Cleared first, so the wait below sees only this share.
		AsyncFacebookRunner.lastParameters = null;
		row.findViewById(R.id.list_item_main_cell_overflow).performClick();
		row.findViewById(R.id.ll_main_screen_share_face).performClick();
		assertTrue(TestSupport.waitFor(() -> AsyncFacebookRunner.lastParameters != null, 10000));
		assertEquals("me/feed", AsyncFacebookRunner.lastGraphPath);
		assertEquals(NEWEST_LIST_POST, AsyncFacebookRunner.lastParameters.getString("name"));
		// The Facebook link is the same link the tweet ends with.
		assertTrue(TwittSharing.lastTweet.endsWith(AsyncFacebookRunner.lastParameters.getString("link")));
	}

	@Test
	public void programmeAndWeatherPanelsAreFilledFromTheServer() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(8.98);
		here.setLongitude(-79.52);
		// The location is set before start, so the weather request can use it.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity activity = start();
		View screen = activity.getWindow().getDecorView();
		assertTrue(TestSupport.waitFor(() -> !text(screen, R.id.temptextview).isEmpty()
				&& !text(screen, R.id.firstpfromgramtextveew).isEmpty(), 20000));
		assertEquals("29 \u2103", text(screen, R.id.temptextview));
		assertEquals("Ciudad de Panamá", text(screen, R.id.citynametextview));
		assertNotNull(((ImageView) screen.findViewById(R.id.weatherimageview)).getDrawable());
		assertTrue(!text(screen, R.id.secondprogramnametextview).isEmpty());
	}

	@Test
	public void shareSettingsShowTheChannelPagesAndTheAddButtonTheSchedule() {
		MainActivity activity = start();
		View panel = activity.findViewById(R.id.share_buttons_layout);
		// The same menu item toggles the panel: shown here and hidden at the end.
		shadowOf(activity).clickMenuItem(R.id.menu_share_settings);
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.twitter_button_layout).performClick();
		Intent page = nextStarted(activity);
		assertEquals(ShareWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("SHARE_WEB_URL").startsWith("https://twitter.com/"));
		Robolectric.buildActivity(ShareWebviewActivity.class, page).setup();

		// The add button opens ShedulePhotosFragment in the frame container.
		activity.findViewById(R.id.addbutton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ShedulePhotosFragment);
		shadowOf(activity).clickMenuItem(R.id.menu_share_settings);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void adBoxAndHelpers() {
		MainActivity activity = start();
		assertEquals("Ad\n", allText(activity.findViewById(R.id.home_screen_admob)));
		// This subclass throws when loadAd is called off the main thread, so the task has to hand
		// the load back to the UI thread; a loaded ad adds one child.
		AdView other = new AdView(activity, null) {
			@Override
			public void loadAd(AdRequest request) {
				// as the ads library: on the main thread only
				if (Looper.myLooper() != Looper.getMainLooper())
					throw new IllegalStateException("loadAd must be called on the main UI thread");
				super.loadAd(request);
			}
		};
		new LoadNewAdmobAdvertisement(other).execute();
		assertTrue(TestSupport.waitFor(() -> other.getChildCount() == 1, 5000));

		// thumbnails go through the bitmap cache
		assertTrue(TestSupport.waitFor(() -> ManagerOffline.getInstance().loadBitmapsFromCache(
				"http://127.0.0.1:" + System.getProperty("stubserver.port") + "/img/post_111-300x225.png") != null, 20000));

		// With no one logged in, checkLogin starts LoginActivity.
		new SessionManager(activity).checkLogin();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
