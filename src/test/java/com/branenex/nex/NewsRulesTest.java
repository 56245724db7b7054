package com.branenex.nex;

import static com.branenex.nex.NewsJobsTest.goOffline;
import static com.branenex.nex.NewsJobsTest.menu;
import static com.branenex.nex.NewsJobsTest.news;
import static com.branenex.nex.NewsJobsTest.nextStarted;
import static com.branenex.nex.NewsJobsTest.openMenuEntry;
import static com.branenex.nex.NewsJobsTest.start;
import static com.branenex.nex.NewsJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.nex.panama.R;
import com.nex.panama.TestSupport;
import com.taltero.news.settings.AppConstants;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the news jobs rest on: menu order and filter, paging, and the offline fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	@Test
	public void forbiddenTitlesAreDroppedAndShortListsKeepWhatCannotBePinned() {
		TestSupport.server();
		AppConstants.FORBIDDEN_CATEGORY_TITLES.addAll(
				Arrays.asList("Nacionales", "Internacionales", "Economía", "Entretenimiento", "Tecnología"));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() > 5, 20000));
			StringBuilder titles = new StringBuilder();
			for (int i = 0; i < menu(activity).getCount(); i++)
				titles.append(menu(activity).getAdapter().getItem(i)).append('|');
			assertEquals("Inicio|Deportes|Video|Señal en Vivo|Programación|Nex Reportero|Contáctenos|", titles.toString());
		} finally {
			AppConstants.FORBIDDEN_CATEGORY_TITLES.clear();
		}
	}

	@Test
	public void filterNarrowsByPrefixAndWidensAgainWhenCharactersAreDeleted() {
		MainActivity activity = start();
		EditText search = (EditText) activity.findViewById(R.id.search_text);
		search.setText("NEX");
		assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() == 1, 5000));
		search.setText("Nx");
		assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() == 0, 5000));
		search.setText("N");
		assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() == 2, 5000));
		search.setText("");
		assertTrue(TestSupport.waitFor(() -> menu(activity).getCount() == 12, 5000));
	}

	@Test
	public void aCategoryStartsAgainAtPageOneAndAPagePastTheEndChangesNothing() {
		MainActivity activity = start();
		news(activity).getChildAt(5).performClick();
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 8, 20000));
		assertEquals(2, activity.getPageNumber());

		openMenuEntry(activity, 11);
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 6, 20000));
		assertEquals(1, activity.getPageNumber());
		news(activity).getChildAt(5).performClick();
		assertTrue(TestSupport.waitFor(() -> news(activity).getChildCount() == 8, 20000));
		news(activity).getChildAt(7).performClick();
		TestSupport.waitFor(() -> activity.getPageNumber() == 3 && news(activity).getChildAt(7) == null, 3000);
		assertEquals(8, news(activity).getChildCount());
		assertEquals("Maratón de la ciudad reúne a 5.000 corredores", title(activity, 6));
	}

	@Test
	public void offlineLoadMoreAndCategoriesAndAMissingPostsCacheShowTheErrorScreen() {
		MainActivity online = start();
		goOffline();
		news(online).getChildAt(5).performClick();
		assertEquals(ErrorActivity.class.getName(), nextStarted(online).getComponent().getClassName());
		assertEquals(1, online.getPageNumber());
		openMenuEntry(online, 5);
		assertEquals(ErrorActivity.class.getName(), nextStarted(online).getComponent().getClassName());

		new File(online.getCacheDir(), "cache_posts.dat").delete();
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> shadowOf(offline).peekNextStartedActivity() != null, 20000));
		assertEquals(12, menu(offline).getCount());
		assertEquals(ErrorActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
	}
}
