/*
 * Checks rules of the reporter list against the server: the age labels of rows, that paging ends
 * with every report shown once, and that a like counts once per user even after a reload. The
 * list, item and row helpers come from ReporterJobsTest, so openReporter must run before they are
 * used.
 */
package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.ReporterJobsTest.*;
import static org.junit.Assert.*;

import android.text.format.DateUtils;

import com.example.constant.SessionManager;
import com.miviren.next.modelclass.ReportData;
import com.google.gson.Gson;
import com.nex.panama.R;
import com.nex.panama.TestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the reporter list rests on: "time ago" labels, the end of paging, one like per user. */
@RunWith(RobolectricTestRunner.class)
public class ReporterRulesTest {

	@Before
	public void start() {
		TestSupport.server();
		new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
	}

	@Test
	public void rowsTellHowLongAgoTheyWerePosted() throws Exception {
		int uid = logIn();
		// Each age sits 5 minutes past its boundary. For example, 1445 minutes must read as one
		// day and 185 minutes as three hours, while 45 minutes stays in minutes.
		long[] minutesAgo = { 2 * 1440 + 5, 1440 + 5, 3 * 60 + 5, 60 + 5, 45 };
		String[] labels = { "Hace 2 días", "Hace 1 día", "Hace 3 horas", "Hace 1 hora", "45 minutos" };
		// The stamp makes the five titles unique to this run, so row finds these reports and no
		// older ones.
		String stamp = "" + System.nanoTime();
		for (int i = 0; i < minutesAgo.length; i++) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("Uid", "" + uid);
			form.put("title", "Edad " + i + " " + stamp);
			form.put("description", "d");
			form.put("image_urls", "");
			form.put("video_url", "");
			form.put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo[i] * DateUtils.MINUTE_IN_MILLIS)));
			post("AddReport", form);
		}
		openReporter();
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], text(row("Edad " + i + " " + stamp), R.id.time_post_textview));
	}

	@Test
	public void pagingStopsAfterTheLastPage() throws Exception {
		int total = 0;
		// This asks the server directly, page by page from 1, until a page comes back empty. total
		// is then the number of reports the app should end up showing.
		for (int page = 1;; page++) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("Uid", "0");
			form.put("page", "" + page);
			int n = new Gson().fromJson(post("GetReport", form), ReportData.class).getReportsList().size();
			if (n == 0)
				break;
			total += n;
		}
		openReporter();
		// Scrolling stops once a scroll adds nothing, and the extra scroll after the loop checks
		// that no page loads past the end.
		for (int n = -1; n != list.getCount();) {
			n = list.getCount();
			scrollToEnd();
		}
		scrollToEnd();
		assertEquals(total, list.getCount());
		Set<Integer> ids = new HashSet<Integer>();
		// Distinct ids equal to the row count mean no page was appended twice.
		for (int i = 0; i < list.getCount(); i++)
			ids.add(item(i).getArticleId());
		assertEquals(total, ids.size());
	}

	@Test
	public void aReportIsLikedOnlyOncePerUser() throws Exception {
		logIn();
		openReporter();
		int likes = item(0).getTotalLikes();
		list.getChildAt(0).findViewById(R.id.like_button).performClick();
		assertTrue(TestSupport.waitFor(() -> item(0).getTotalLikes() == likes + 1, 5000));
		list.getChildAt(0).findViewById(R.id.like_button).performClick();
		// The condition is never true, so this waits the full second for any late answer to the
		// second click.
		TestSupport.waitFor(() -> false, 1000);
		assertEquals(likes + 1, item(0).getTotalLikes());
		// After a reload from the server, the count and the user's like must still be there.
		pull();
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 10, 5000));
		assertEquals(likes + 1, item(0).getTotalLikes());
		assertEquals(1, item(0).getLike());
	}

	@Test
	public void aLikeAnsweredWithAnErrorPageEndsItsWait() throws Exception {
		logIn();
		openReporter();
		// Only the next SetLike call is answered with an HTML error page.
		TestSupport.server().answerOnce("SetLike", "<html><body>502 Bad Gateway</body></html>");
		list.getChildAt(0).findViewById(R.id.like_button).performClick();
		assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
	}
}
