/*
 * Robolectric tests of MainActivity's sliding menu and paged news list, driven through the helpers
 * of NewsJobsTest. One test adds titles to the static AppConstants.FORBIDDEN_CATEGORY_TITLES set
 * and checks that the menu leaves them out. Another follows the page counter as it moves through
 * load-more, a category switch and a page past the end. The last takes the app offline and checks
 * that each failed load opens ErrorActivity exactly once.
 */
package com.branenex.nex;

import static com.branenex.nex.NewsJobsTest.goOffline;
import static com.branenex.nex.NewsJobsTest.menu;
import static com.branenex.nex.NewsJobsTest.menuTitles;
import static com.branenex.nex.NewsJobsTest.news;
import static com.branenex.nex.NewsJobsTest.nextStarted;
import static com.branenex.nex.NewsJobsTest.openMenuEntry;
import static com.branenex.nex.NewsJobsTest.start;
import static com.branenex.nex.NewsJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.nex.panama.TestSupport;
import com.taltero.news.settings.AppConstants;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the news jobs rest on: menu order, paging, and the offline fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	@Test
	public void forbiddenTitlesAreDroppedAndShortListsKeepWhatCannotBePinned() {
		TestSupport.server();
		// The set is static and shared by every test, so the finally block must clear it;
		// otherwise later tests would lose these menu entries too.
		AppConstants.FORBIDDEN_CATEGORY_TITLES.addAll(
				Arrays.asList("Nacionales", "Internacionales", "Economía", "Entretenimiento", "Tecnología"));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() > 5, 20000));
			// Only the entries whose titles are not in the set remain, in their original order,
			// each followed by a '|'.
			assertEquals("Inicio|Deportes|Video|Señal en Vivo|Programación|Nex Reportero|Contáctenos|", menuTitles(activity));
		} finally {
			AppConstants.FORBIDDEN_CATEGORY_TITLES.clear();
		}
	}

	@Test
	public void aCategoryStartsAgainAtPageOneAndAPagePastTheEndChangesNothing() {
		MainActivity activity = start();
		// The first page has six children, and the sixth (index 5) loads page two, which grows the
		// list to eight and sets the page number to 2.
		news(activity).getChildAt(5).performClick();
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 8, 20000));
		assertEquals(2, activity.getPageNumber());

		// Opening category 11 resets both the page number and the list to the first page.
		openMenuEntry(activity, 11);
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 6, 20000));
		assertEquals(1, activity.getPageNumber());
		news(activity).getChildAt(5).performClick();
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 8, 20000));
		// The child count stays at eight for a page past the end, so completion is detected by a
		// new view appearing at index 7 rather than by the count.
		View loadMore = news(activity).getChildAt(7);
		loadMore.performClick();
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildAt(7) != loadMore, 20000));
		// The counter still moves to 3 even though that page adds nothing, and the earlier rows
		// stay as they were.
		assertEquals(3, activity.getPageNumber());
		assertEquals(8, news(activity).getChildCount());
		assertEquals("Maratón de la ciudad reúne a 5.000 corredores", title(activity, 6));
	}

	@Test
	public void offlineLoadMoreAndCategoriesAndAMissingPostsCacheShowTheErrorScreen() {
		MainActivity online = start();
		goOffline();
		news(online).getChildAt(5).performClick();
		assertEquals(ErrorActivity.class.getName(), nextStarted(online).getComponent().getClassName());
		// The failed load does not advance the page.
		assertEquals(1, online.getPageNumber());
		openMenuEntry(online, 5);
		assertEquals(ErrorActivity.class.getName(), nextStarted(online).getComponent().getClassName());

		// Deleting the posts cache leaves a fresh offline activity with no posts to fall back on.
		new File(online.getCacheDir(), "cache_posts.dat").delete();
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null, 20000));
		// The menu still fills with twelve entries without the posts cache.
		assertEquals(12, menu(offline).getCount());
		assertEquals(ErrorActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
		// The one intent has already been consumed, so finding another within a second would mean
		// a second error screen.
		assertFalse("one error screen", TestSupport.waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null, 1000));
	}
}
