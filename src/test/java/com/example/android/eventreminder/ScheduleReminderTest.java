/*
 * Robolectric tests of the weekly schedule opened from MainActivity's menu, of reminders stored in
 * eventDB, of the alarm-to-service-to-notification path, and of the schedule screens' failure
 * dialogs. Expected programmes come from calling the same schedule service directly and parsing
 * the reply with Gson. Rows are checked against the week list, indexed by day like DAYS. setUp
 * forces GMT as the default zone and tearDown restores the zone captured at construction. One
 * MainActivity is kept across showSchedule calls, so reopening the schedule shows whatever
 * reminders an earlier step stored.
 */
package com.example.android.eventreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.branenex.nex.MainActivity;
import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.google.gson.Gson;
import com.news.Data.SchedulelistData;
import com.news.Data.SchedulelistnewData;
import com.news.Data.SheduleData;
import com.nex.panama.R;
import com.nex.panama.TestSupport;
import com.taltero.news.cmn.Category;

import info.androidhive.slidingmenu.SheduleActivity;
import info.androidhive.slidingmenu.ShedulePhotosFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The weekly schedule, reminders, the alarm's notification and SheduleActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReminderTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so 0 is Sunday and 6 is Saturday.
	 */
	private static final String[] DAYS = { "Domingo", "Lunes", "Martes", "Mi\u00e9rcoles", "Jueves",
			"Viernes", "S\u00e1bado" };
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the instance is built, before setUp changes the default, so tearDown can put
	 * the runner's zone back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private int today;
	private MainActivity activity;
	private View screen;

	@Before
	public void setUp() {
		TestSupport.server();
		// One zone for every case, unless a case sets another
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		// Calendar.getInstance reads the new default zone, so this is the GMT weekday; Wednesday
		// (4) gives 3, "Miércoles".
		today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Taps the fixed menu entry with the given category id, as the user does in the sliding menu. */
	public static Fragment openMenuEntry(MainActivity activity, int id) {
		ListView menu = (ListView) activity.findViewById(R.id.sliding_menu_categories_lv);
		assertTrue(TestSupport.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() >= 5, 20000));
		ListAdapter adapter = menu.getAdapter();
		// Every entry with a matching id is clicked; if none matches, the method returns whatever
		// fragment already fills frame_container.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof Category && ((Category) adapter.getItem(i)).getId() == id)
				adapter.getView(i, null, menu).performClick();
		// Idling the main looper lets the fragment transaction commit before findFragmentById
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private ListView showSchedule() {
		if (activity == null)
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// screen is replaced on every call, so next() always clicks the buttons of the fragment
		// that is showing now.
		screen = openMenuEntry(activity, 3000).getView();
		ListView list = (ListView) screen.findViewById(R.id.list_id);
		assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 0, 20000));
		return list;
	}

	private static List<SchedulelistData> week() {
		// An empty POST to the schedule service the screen uses gives the same data as the
		// expected week, with one entry per day indexed like DAYS.
		String json = new JSONParser().makeHttpRequest(CommanConstant.SERVICE_URI_Shedule, "POST",
				new ArrayList<NameValuePair>());
		return new Gson().fromJson(json, SheduleData.class).getScheduleList();
	}

	private static View row(ListView list, int i) {
		// A fresh row is built from the adapter each time, so it reflects the adapter's current
		// state even for rows that are off screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean alarmOn(View row) {
		// The alarm state is read from the resource id of the reminder button's background
		// drawable.
		return shadowOf(row.findViewById(R.id.setreminder).getBackground()).getCreatedFromResId() == R.drawable.schedule_alaram_on;
	}

	private void next(int steps) {
		for (int i = 0; i < steps; i++)
			screen.findViewById(R.id.Button1).performClick();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(text(row(list, i), R.id.programname));
		return titles;
	}

	private static List<String> titles(List<SchedulelistnewData> programmes) {
		List<String> titles = new ArrayList<String>();
		for (SchedulelistnewData p : programmes)
			titles.add(p.getTitle().trim());
		return titles;
	}

	private static String dateIn(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		// Formatted in the default zone; Calendar carries over month and year ends, so dateIn(1)
		// on the last day of a month gives the first of the next.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private List<String> storedKeys() {
		eventDB db = new eventDB(context);
		db.open();
		Cursor c = db.fetchAllEvents();
		List<String> keys = new ArrayList<String>();
		// Column index 3 holds the reminder key, the "yyyy-MM-dd HH:mm" string the tests build
		// from a date and a start time.
		while (c.moveToNext())
			keys.add(c.getString(3));
		c.close();
		db.close();
		return keys;
	}

	private static boolean shown(String text) {
		// && binds tighter than ||, so the dialog's message is read only when a dialog exists.
		return text.equals(ShadowToast.getTextOfLatestToast()) || ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void todaysProgrammesShowWithTheOneOnAirHighlighted() {
		ListView list = showSchedule();
		List<SchedulelistnewData> expected = week().get(today).getDetailScheduleList();
		assertEquals(DAYS[today], text(screen, R.id.day_text));
		assertEquals(expected.size(), list.getAdapter().getCount());
		// Zero-padded 24-hour strings sort the same way as the times, so compareTo can decide
		// which programme is airing.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		int onAir = 0;
		for (int i = 0; i < expected.size(); i++) {
			SchedulelistnewData p = expected.get(i);
			View row = row(list, i);
			assertEquals(p.getTitle().trim(), text(row, R.id.programname));
			// Start is inclusive and end exclusive: for 19:00–20:00, both 19:00 and 19:59 are
			// airing and 20:00 is not.
			boolean airing = p.getStart().compareTo(now) <= 0 && now.compareTo(p.getEnd()) < 0;
			onAir += airing ? 1 : 0;
			assertEquals(p.getTitle(), airing ? Color.RED : Color.BLACK,
					((TextView) row.findViewById(R.id.time)).getCurrentTextColor());
		}
		// The seed's days run to 23:59
		assertEquals(now.equals("23:59") ? 0 : 1, onAir);
	}

	/** Local evening when the GMT date is already the next day, or morning when it is still the day before. */
	@Test
	public void theOneOnAirIsHighlightedWhenTheGmtDateIsAnotherDay() {
		// The hour is read in GMT before the switch; before noon GMT-12:00 makes the local date
		// the day before, and from noon GMT+14:00 makes it the day after.
		TimeZone.setDefault(TimeZone.getTimeZone(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "GMT-12:00" : "GMT+14:00"));
		// today must be recomputed in the new zone, or the check below would compare against the
		// GMT weekday.
		today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		todaysProgrammesShowWithTheOneOnAirHighlighted();
	}

	/** On a Spanish-language device the day names are Spanish, accents included. */
	@Test
	@Config(qualifiers = "es")
	public void todaysProgrammesShowOnASpanishDevice() {
		assertEquals(titles(week().get(today).getDetailScheduleList()), titles(showSchedule()));
	}

	@Test
	public void nextAndPreviousWalkTheWeekAndWrap() {
		ListView list = showSchedule();
		List<SchedulelistData> week = week();
		// The seventh step wraps back to today because (today + 7) % 7 == today; from Friday (5),
		// step 2 gives Sunday (0).
		for (int step = 1; step <= 7; step++) {
			next(1);
			int day = (today + step) % 7;
			assertEquals(DAYS[day], text(screen, R.id.day_text));
			assertEquals(titles(week.get(day).getDetailScheduleList()), titles(list));
		}
		// Button2 steps back one day from today, so Sunday (0) gives Saturday (6).
		screen.findViewById(R.id.Button2).performClick();
		int day = (today + 6) % 7;
		assertEquals(DAYS[day], text(screen, R.id.day_text));
		assertEquals(titles(week.get(day).getDetailScheduleList()), titles(list));
	}

	@Test
	public void reminderIsStoredShownAfterReloadAndRemovedOnSecondTap() throws Exception {
		ListView list = showSchedule();
		next(1);
		SchedulelistnewData p = week().get((today + 1) % 7).getDetailScheduleList().get(1);
		View row = row(list, 1);
		row.findViewById(R.id.setreminder).performClick();
		// The key joins tomorrow's date with the programme's start time, and the list must hold
		// exactly this one key.
		String key = dateIn(1) + " " + p.getStart();
		assertEquals(Collections.singletonList(key), storedKeys());
		assertEquals(context.getString(R.string.event_saved_message), ShadowToast.getTextOfLatestToast());
		assertTrue(alarmOn(row(list, 1)));
		// No lead time: the alarm goes off at the programme's start
		long trigger = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().triggerAtTime;
		// Both sides are compared in whole minutes, and the key is parsed in the same GMT default
		// zone that produced it.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(key).getTime() / DateUtils.MINUTE_IN_MILLIS, trigger / DateUtils.MINUTE_IN_MILLIS);

		// Reopening the schedule rebuilds the rows from stored reminders; row 0 staying off shows
		// that the key matched only its own programme.
		list = showSchedule();
		next(1);
		assertTrue(alarmOn(row(list, 1)));
		assertFalse(alarmOn(row(list, 0)));
		row(list, 1).findViewById(R.id.setreminder).performClick();
		assertTrue(storedKeys().isEmpty());
		assertFalse(alarmOn(row(list, 1)));
	}

	@Test
	public void firedAlarmNotifiesWithTheTitleAndDeletesTheReminder() throws Exception {
		eventDB db = new eventDB(context);
		db.open();
		long id = db.createEvent("Noticiero Estelar", "Noticiero Estelar", "2026-12-16 19:00", "0", null, null);
		// The reminder is set for the current time.
		new EventReminderManager(context).setReminder(id, Calendar.getInstance());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sending the scheduled PendingIntent delivers what the alarm would deliver, which must
		// start EventReminderService.
		shadowOf(alarms).getNextScheduledAlarm().operation.send(context, 0, null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EventReminderService.class.getName(), started.getComponent().getClassName());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The wake lock is taken before the service runs and must be released once it has
		// finished.
		assertTrue(lock.isHeld());

		Robolectric.buildService(EventReminderService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestSupport.waitFor(() -> shadowOf(nm).size() == 1 && !lock.isHeld(), 10000));
		// The notification is posted under the event's row id, cast to int.
		assertEquals("Noticiero Estelar", shadowOf(shadowOf(nm).getNotification((int) id)).getContentTitle());
		assertEquals(0, db.fetchAllEvents().getCount());

		// A proximity alert goes the same way
		context.sendBroadcast(new Intent(context, LocationReceiver.class).putExtra("_id", 42L)
				.putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
		shadowOf(Looper.getMainLooper()).idle();
		started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EventReminderService.class.getName(), started.getComponent().getClassName());
		assertEquals(42L, started.getLongExtra("_id", 0));
	}

	/** A body that is no schedule shows as no answer, the server's "no data" as its dialog, no network as its dialog. */
	@Test
	public void bothScheduleScreensShowTheirFailures() {
		showSchedule();
		ShedulePhotosFragment fragment = (ShedulePhotosFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
		SheduleActivity shedule = Robolectric.buildActivity(SheduleActivity.class).setup().get();
		// SheduleActivity's own first load must show its message before the resets below, or that
		// message could be mistaken for one of the cases.
		assertTrue(TestSupport.waitFor(() -> shown("exitosa "), 20000));
		String noAnswer = "no responce is coming from server";
		// An empty body and an HTML page both count as no answer, while a JSON error reply shows
		// the no-data message.
		String[][] cases = { { "", noAnswer }, { "<html>Error 500</html>", noAnswer },
				{ "{\"errNum\":1,\"errMsg\":\"No hay programaci\u00f3n\"}", "No fue posible encontrar datos" } };
		for (String[] c : cases) {
			for (Runnable request : new Runnable[] { () -> fragment.new getsheduleService().execute(),
					() -> shedule.new getsheduleService().execute() }) {
				// Both resets ensure that shown() sees only this request's message; answerOnce
				// serves the body to the next GetSchedule request only.
				ShadowToast.reset();
				ShadowAlertDialog.reset();
				TestSupport.server().answerOnce("GetSchedule", c[0]);
				request.run();
				assertTrue(c[0], TestSupport.waitFor(() -> shown(c[1]), 5000));
			}
		}
		// With no active network, SheduleActivity shows its network dialog during setup, so it is
		// checked without waiting.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SheduleActivity.class).setup();
		assertTrue(shown("Por favor, compruebe la conexi\u00f3n de red"));
	}

	/** Week dates from today and key matching: a stored key marks only the programme of that date and time. */
	@Test
	public void reminderKeysCarryEachWeekdaysNextDateAndMatchOnlyThatProgramme() {
		ListView list = showSchedule();
		List<SchedulelistData> week = week();
		Set<String> expected = new HashSet<String>();
		// Step 0 stays on today, and each later step moves one day, so reminders cover six
		// consecutive days and the seventh has none.
		for (int step = 0; step < 6; step++) {
			next(step == 0 ? 0 : 1);
			row(list, 0).findViewById(R.id.setreminder).performClick();
			expected.add(dateIn(step) + " " + week.get((today + step) % 7).getDetailScheduleList().get(0).getStart());
		}
		assertEquals(expected, new HashSet<String>(storedKeys()));

		list = showSchedule();
		for (int step = 0; step < 7; step++) {
			next(step == 0 ? 0 : 1);
			// Only the seventh day should be off, and a failure names the day that went wrong.
			assertEquals(DAYS[(today + step) % 7], step < 6, alarmOn(row(list, 0)));
			// Row 1 shares a date with row 0 but not a start time, so it must stay off.
			assertFalse(alarmOn(row(list, 1)));
		}
	}
}
