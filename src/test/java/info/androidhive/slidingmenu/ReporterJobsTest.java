/*
 * Runs the reporter section end to end against the server from TestSupport.server(): paging and
 * pull-to-refresh, likes, sharing, the detail with gallery or video, comments, and posting a
 * report with a cropped photo. openReporter opens MainActivity, clicks the menu entry with id 4000
 * and stores the controller, fragment and inner ListView in static fields. The helpers and
 * ReporterRulesTest read those fields through a static import. Every test starts logged out, and
 * logIn must run before anything that needs a user.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IRemoteCallback;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.branenex.nex.MainActivity;
import com.example.constant.SessionManager;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miviren.next.modelclass.ReportItemData;
import com.miviren.next.utility.Utility;
import com.nex.panama.R;
import com.nex.panama.TestSupport;
import com.taltero.news.adapter.SlidingMenuAdapter;
import com.taltero.news.cmn.Category;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** The reporter section reached from the menu's "Nex Reportero" entry. */
@RunWith(RobolectricTestRunner.class)
public class ReporterJobsTest {

	/**
	 * These are static so ReporterRulesTest can reach them. They hold whatever the latest
	 * openReporter call stored and are stale or null until a test calls it.
	 */
	static ActivityController<MainActivity> controller;
	static ReporterFragment fragment;
	static ListView list;

	@Before
	public void start() {
		TestSupport.server();
		// This clears any login left by an earlier test, so only logIn signs a user in.
		new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
	}

	/** Opens the reporter as the app does: the "Nex Reportero" entry of the sliding menu. */
	static MainActivity openReporter() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View decor = main.getWindow().getDecorView();
		// The menu fills in after setup, so this waits up to 20 s for a menu ListView with more
		// than five entries.
		assertTrue(TestSupport.waitFor(() -> menu(decor) != null && menu(decor).getCount() > 5, 20000));
		ListView menu = menu(decor);
		// The row comes from the adapter's getView rather than from the screen, so that view
		// itself must carry the click handling that opens the entry. There is no break, so every
		// entry with id 4000 is clicked.
		for (int i = 0; i < menu.getCount(); i++)
			if (((Category) menu.getAdapter().getItem(i)).getId() == 4000)
				menu.getAdapter().getView(i, null, menu).performClick();
		// The fragment swap can finish after the click returns, hence the wait.
		assertTrue(TestSupport.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ReporterFragment, 5000));
		fragment = (ReporterFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
		list = ptr().getRefreshableView();
		// getCount shows the first page arrived, and getChildCount shows rows are laid out, which
		// the tests' getChildAt(0) calls need.
		assertTrue(TestSupport.waitFor(() -> list.getCount() > 0 && list.getChildCount() > 0, 10000));
		return main;
	}

	static ListView menu(View v) {
		// This is a depth-first search for the ListView backed by SlidingMenuAdapter. A matching
		// child is searched twice, once to test it and once to return it, and null means none was
		// found.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof SlidingMenuAdapter)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (menu(((ViewGroup) v).getChildAt(i)) != null)
				return menu(((ViewGroup) v).getChildAt(i));
		return null;
	}

	static PullToRefreshListView ptr() {
		return (PullToRefreshListView) fragment.getView().findViewById(R.id.report_listview);
	}

	static ReportItemData item(int position) {
		return (ReportItemData) list.getAdapter().getItem(position);
	}

	/** Scrolls to the end until the report is loaded, then shows its row; null when the list ends first. */
	static View row(String title) {
		// n starts at -1, so the first pass always runs, and the loop ends once a scroll adds no
		// items. For example, with 10 items and the title at position 14, the first pass misses,
		// the scroll brings the count to 20, and the next pass selects row 14, retrying for up to
		// 3 s until it is laid out.
		for (int n = -1; n != list.getCount();) {
			n = list.getCount();
			for (int i = 0; i < n; i++)
				if (item(i).getTitle().equals(title)) {
					int p = i;
					TestSupport.waitFor(() -> {
						list.setSelection(p);
						return visibleRow(title) != null;
					}, 3000);
					return visibleRow(title);
				}
			scrollToEnd();
		}
		return null;
	}

	static View visibleRow(String title) {
		// Only the rows currently laid out are searched, and the child index is a screen position,
		// not an adapter position.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.title_ofpost_textview).equals(title))
				return list.getChildAt(i);
		return null;
	}

	/** Shows the last row and waits a little for a next page. */
	static void scrollToEnd() {
		int n = list.getCount();
		list.setSelection(n - 1);
		// The wait's result is ignored. When no page comes, the call just costs up to 5 s, which
		// is how callers detect the end of the list.
		TestSupport.waitFor(() -> list.getCount() > n, 5000);
	}

	static void pull() {
		// Pull-to-refresh reacts only when the list is at its top, so the first row is selected
		// and awaited before any touch.
		list.setSelection(0);
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0, 2000);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves to 60 and then 400, and lifts at 400, with 20 ms
		// between events. The test relies on this 390 px drag to trigger the refresh.
		int[] ys = { 10, 60, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			ptr().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
	}

	static String post(String name, Map<String, String> form) throws Exception {
		return Utility.doPost(Utility.ServerUrl + name, form);
	}

	/** A new account on the server, logged in the way LoginPagesActivty stores it; returns its id. */
	static int logIn() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("fname", "Ana");
		form.put("lname", "Reportera");
		// nanoTime keeps the address new, so repeated calls sign up different accounts.
		form.put("Email", "rep" + System.nanoTime() + "@test.example");
		form.put("Pwd", "secreto");
		// The SignUp answer must be a JSON object with an integer Uid, or this line throws.
		int uid = JsonParser.parseString(post("SignUp", form)).getAsJsonObject().get("Uid").getAsInt();
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		session.setUserId(uid);
		session.createLoginSession();
		session.setLoginstate(true);
		return uid;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listLoadsPagesOnScrollAndReloadsOnPull() {
		openReporter();
		// The first page holds exactly 10 reports, and a pull must bring the list back to that
		// single page.
		assertEquals(10, list.getCount());
		scrollToEnd();
		assertTrue(list.getCount() > 10);
		pull();
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 10, 5000));
	}

	@Test
	public void likeNeedsLoginThenCountsOnce() throws Exception {
		openReporter();
		int likes = item(0).getTotalLikes();
		list.getChildAt(0).findViewById(R.id.like_button).performClick();
		// While logged out, the click shows an alert asking the user to sign in instead of liking.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Por favor iniciar"));

		logIn();
		controller.pause().resume(); // back from the login screen
		list.getChildAt(0).findViewById(R.id.like_button).performClick();
		// The count is compared with the one read before both clicks, so the refused first click
		// must not have counted.
		assertTrue(TestSupport.waitFor(() -> text(list.getChildAt(0), R.id.like_number_textview).equals("" + (likes + 1)), 5000));
		assertEquals(1, item(0).getLike());
	}

	@Test
	public void shareHandsTheReportImageToAChooser() {
		MainActivity main = openReporter();
		String title = item(0).getTitle();
		list.getChildAt(0).findViewById(R.id.share_button).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(title));
		// The stream Uri must point to a file that already holds bytes when the chooser starts.
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(image.length() > 0);
	}

	static VideoPlayerActivity openDetail(MainActivity main, String title) {
		// row must find the report, or this throws. Robolectric only records the started intent,
		// so the detail activity is built here from it.
		row(title).findViewById(R.id.big_image_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}

	/** Robolectric lacks the package monitor that the detail's ShareActionProvider registers. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class ShadowPackageMonitorManager extends ShadowApplicationPackageManager {
		/**
		 * The empty body swallows the call, so nothing is registered and no callback ever comes.
		 */
		@Implementation
		protected void registerPackageMonitorCallback(IRemoteCallback callback, int userId) {
		}
	}

	@Test
	@Config(shadows = ShadowPackageMonitorManager.class)
	public void detailShowsImagesWithDotsOrPlaysVideoWithController() {
		MainActivity main = openReporter();
		VideoPlayerActivity detail = openDetail(main, "Atardecer en la Cinta Costera");
		// This report has three images, and one indicator dot is made for each image.
		assertEquals(3, ((Gallery) detail.findViewById(R.id.report_gallery)).getAdapter().getCount());
		assertEquals(3, ((LinearLayout) detail.findViewById(R.id.image_count)).getChildCount());
		assertEquals("Atardecer en la Cinta Costera", ((TextView) detail.findViewById(R.id.title_textview)).getText().toString());

		// Every data source now reports a duration of 90000 ms and no preparation delay, which the
		// controller shows below as 01:30.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
		detail = openDetail(main, "Inundación en Juan Díaz");
		SurfaceView surface = (SurfaceView) detail.findViewById(R.id.videoSurface);
		assertEquals(View.VISIBLE, surface.getVisibility());
		// Robolectric never creates a surface, so the holder's callbacks are called by hand to let
		// the activity attach its player.
		for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
		// detail is reassigned above, so the lambda needs this final copy.
		VideoPlayerActivity video = detail;
		assertTrue(TestSupport.waitFor(() -> video.isPlaying(), 5000));
		detail.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		RelativeLayout container = (RelativeLayout) detail.findViewById(R.id.videoSurfaceContainer);
		View bar = container.getChildAt(container.getChildCount() - 1);
		assertTrue(bar instanceof VideoControllerView);
		assertEquals("01:30", ((TextView) bar.findViewById(R.id.time)).getText().toString());
		bar.findViewById(R.id.pause).performClick();
		assertFalse(video.isPlaying());
	}

	static ActivityController<VideoPlayerActivity> detail(String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra(extra, value);
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
	}

	static void surfaceCreated(VideoPlayerActivity video) {
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.videoSurface);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
	}

	/** Back on the screen the surface is made again; leaving the screen lets the player go. */
	@Test
	public void videoGoesOnWithANewSurfaceAndIsReleasedOnLeaving() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
		ActivityController<VideoPlayerActivity> c = detail("REPORT_VIDEO_URL", "http://127.0.0.1/video/a.mp4");
		VideoPlayerActivity video = c.get();
		surfaceCreated(video);
		assertTrue(TestSupport.waitFor(video::isPlaying, 5000));
		// A second surfaceCreated stands for coming back to the screen, and the player must keep
		// playing on the new surface.
		surfaceCreated(video);
		assertTrue(video.isPlaying());
		c.pause().stop().destroy();
		// END is ShadowMediaPlayer's state after release, so destroying the activity must release
		// its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(video.player).getState());
	}

	@Test
	public void aVideoThePlayerRefusesIsToldToTheUser() {
		// ShadowMediaPlayer's setDataSource throws for a source with no MediaInfo, and the app
		// must turn that refusal into this toast.
		VideoPlayerActivity video = detail("REPORT_VIDEO_URL", "http://127.0.0.1/video/b.mp4").get(); // no media info: refused
		surfaceCreated(video);
		assertEquals("No se puede reproducir el video", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReportWithNeitherImagesNorVideoOpens() {
		VideoPlayerActivity detail = detail("REPORT_TITLE", "Sin fotos").get();
		assertEquals("Sin fotos", ((TextView) detail.findViewById(R.id.title_textview)).getText().toString());
	}

	@Test
	public void commentsShowAndANewOneIsAdded() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("ARTICLE_NUMBER", "2");
		CommentActivity logged_out = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		assertEquals(View.GONE, logged_out.findViewById(R.id.comment_box_layout).getVisibility());

		logIn();
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.comment_listview);
		assertTrue(TestSupport.waitFor(() -> comments.getCount() >= 1, 5000));
		int before = comments.getCount();
		String text = "Ya pasaron a recogerla " + System.nanoTime();
		((EditText) activity.findViewById(R.id.comment_edittext)).setText(text);
		activity.findViewById(R.id.comment_send_button).performClick();
		assertTrue(TestSupport.waitFor(() -> comments.getCount() == before + 1, 5000));
		// The new comment is expected last, at the old count's position, and its row is built from
		// the adapter rather than taken from the screen.
		View last = comments.getAdapter().getView(before, null, comments);
		assertEquals(text, text(last, R.id.comment_text_textview));
		assertEquals("Ana Reportera", text(last, R.id.comment_user_textview));
	}

	@Test
	public void newReportWithPhotoLeadsTheList() throws Exception {
		MainActivity main = openReporter();
		fragment.getView().findViewById(R.id.reportar_button).performClick();
		Intent postIntent = shadowOf(main).getNextStartedActivity();
		Activity refused = Robolectric.buildActivity(PostReportAndImage.class, postIntent).setup().get();
		assertTrue(refused.isFinishing());
		assertEquals(LoginPagesActivty.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

		logIn();
		PostReportAndImage post = Robolectric.buildActivity(PostReportAndImage.class, postIntent).setup().get();
		String title = "Hueco en la vía " + System.nanoTime();
		((EditText) post.findViewById(R.id.report_title_edittext)).setText(title);
		((EditText) post.findViewById(R.id.report_description_edittext)).setText("Frente a la escuela");
		post.findViewById(R.id.report_photo_imageview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> shadowOf(post).peekNextStartedActivity() != null, 2000));
		Intent pick = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 400x300 PNG is written so the crop screen has an image to decode.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery never runs, so its answer, the file Uri, is delivered by hand. The post
		// screen then starts the crop.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent cropIntent = shadowOf(post).getNextStartedActivity();
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		clickText(crop.getWindow().getDecorView(), "Guardar");
		shadowOf(post).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		post.findViewById(R.id.report_submit_button).performClick();
		assertTrue(TestSupport.waitFor(post::isFinishing, 10000));

		// pull works on the list that openReporter stored at the start of this test.
		pull();
		assertTrue(TestSupport.waitFor(() -> title.equals(item(0).getTitle()), 5000));
		assertTrue(item(0).getThumbnail().contains("/uploads/"));
		assertEquals(title, text(list.getChildAt(0), R.id.title_ofpost_textview));
	}

	static void clickText(View v, String label) {
		// Clicks every Button below v whose label matches exactly, and keeps searching after a
		// click.
		if (v instanceof Button && ((Button) v).getText().toString().equals(label))
			v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			clickText(((ViewGroup) v).getChildAt(i), label);
	}
}
