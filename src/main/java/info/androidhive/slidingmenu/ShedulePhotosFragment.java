/*
 * Fetches a weekly schedule from a web service, shows the programs of one weekday at a time in a
 * list, and lets the user set or remove a reminder for each program. A background task downloads
 * and parses the JSON. It gives each program a full date-time built from the next occurrence of
 * its weekday, marks programs whose date-time is already stored in the event database, and then
 * fills the list with today's programs. The next and previous buttons move a weekday index around
 * 0 (Sunday) to 6 (Saturday) and refill the shared static list and label through day and todayday.
 * The adapter colours the program airing now when today is on screen, and its reminder button
 * writes or deletes database events and schedules an alarm.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.eventreminder.EventLocationManager;
import com.example.android.eventreminder.EventReminderManager;
import com.example.android.eventreminder.eventDB;
import com.example.constant.CommanConstant;
import com.example.constant.JSONParser;
import com.example.constant.RoundedTransformation;
import com.example.constant.Ultilities;
import com.google.gson.Gson;
import com.news.Data.SchedulelistData;
import com.news.Data.SchedulelistnewData;
import com.news.Data.SheduleData;
import com.nex.panama.R;
import com.nextstep.helper.Utility;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;

public class ShedulePhotosFragment extends Fragment {

	private ListView list_id;

	/**
	 * Items for the weekday on screen. It is static so the static day method can refill it; each
	 * onCreateView replaces it, so day always writes to the latest view.
	 */
	static ArrayList<SchedulelistnewData> list;

	static ArrayAdapter<SchedulelistnewData> adapter;
	private ProgressDialog progressDialog;
	private Ultilities utility;
	/**
	 * Parsed server reply, written by the background task and read in onPostExecute for its error
	 * number.
	 */
	SheduleData SheduleDataresponse;
	/**
	 * One entry per weekday, index 0 being Sunday, each holding that day's programs. It stays null
	 * until a response has been parsed, so a day button pressed before then throws inside day and
	 * the click handler swallows the exception.
	 */
	private ArrayList<SchedulelistData> SchedulelistnewDataTempList;
	Context mContext;
	Button nextDayButton;
	Button previousDayButton;
	JSONParser jsonParser;
	/**
	 * Static so the static day and todayday methods can set the weekday label.
	 */
	static TextView day_text;

	/**
	 * Weekday index of today, set once data loads; the adapter highlights the airing program only
	 * while dayindex equals it.
	 */
	private int statusForCurrentDay;

	/**
	 * Weekday index currently shown, 0 for Sunday to 6 for Saturday.
	 */
	int dayindex;
	/**
	 * Pattern for reminder date-times; kk is the 1-24 hour field.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";
	/**
	 * Current time of day as HH:mm:ss, taken when the adapter is built.
	 */
	private String currentTimeString;
	/**
	 * Row id of the most recently created event, passed to the reminder manager.
	 */
	private Long mRowId;

	private static String TAG = "SheduleActivity";
	/**
	 * logDebug writes to the log only while this is true.
	 */
	private static boolean mDebugLog = true;
	private static String mDebugTag = "SheduleActivity";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_shedule, container,
				false);

		mContext = getActivity();
		list_id = (ListView) rootView.findViewById(R.id.list_id);
		nextDayButton = (Button) rootView.findViewById(R.id.Button1);
		previousDayButton = (Button) rootView.findViewById(R.id.Button2);
		day_text = (TextView) rootView.findViewById(R.id.day_text);
		list = new ArrayList<SchedulelistnewData>();
		adapter = new MyAdapter((Activity) mContext, list);
		list_id.setAdapter(adapter);
		utility = new Ultilities();
		jsonParser = new JSONParser();
		// This dialog is replaced by a new one in onPreExecute; onPause and onPostExecute cancel
		// whichever one is current.
		progressDialog = utility.GetProcessDialog((Activity) mContext);
		Typeface font_webLightCheck = Typeface.createFromAsset(
				mContext.getAssets(), "fonts/HelvLight Regular.ttf");
		day_text.setTypeface(font_webLightCheck);
		setHasOptionsMenu(true);

		nextDayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				logDebug("control is coming");
				previousDayButton.setVisibility(View.VISIBLE);
				nextDayButton.setVisibility(View.VISIBLE);
				try {
					logDebug("value of dayindex before increment value is 6"
							+ dayindex);
					// Wraps forward: 6 (Saturday) goes to 0 (Sunday), and any other value adds
					// one.
					if (dayindex != 6) {
						dayindex = dayindex + 1;

					} else {

						dayindex = 0;
					}
					logDebug("value of dayindex after increment" + dayindex);

					// day fills the list but labels it with today's name, so todayday must run
					// after it to show the chosen weekday's name. If an exception is swallowed
					// here, dayindex has already moved.
					day(dayindex, SchedulelistnewDataTempList);
					todayday(dayindex);
				} catch (Exception e) {

				}

			}

		});

		previousDayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				nextDayButton.setVisibility(View.VISIBLE);
				previousDayButton.setVisibility(View.VISIBLE);
				try {
					logDebug("value o9f dayindex before increment" + dayindex);

					// Wraps backward: 0 (Sunday) goes to 6 (Saturday), and any other value
					// subtracts one.
					if (dayindex != 0) {

						dayindex = dayindex - 1;

					} else {

						dayindex = 6;
					}
					day(dayindex, SchedulelistnewDataTempList);
					todayday(dayindex);
					logDebug("value o9f dayindex after increment" + dayindex);
				} catch (Exception e) {

				}
			}
		});
		// Without a connection no fetch starts, and the list stays empty.
		if (Ultilities.isNetworkAvailable(mContext)) {

			new getsheduleService().execute();

		} else {

			Ultilities mUltilities = new Ultilities();

			mUltilities
					.showDialogConfirm((Activity) mContext, "Message",
							"Por favor, compruebe la conexión de red", true)
					.show();
		}
		return rootView;

	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels the loading dialog when the fragment pauses; the task itself keeps running and
		// still reaches onPostExecute.
		if (progressDialog != null) {
			progressDialog.cancel();
		}

	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d(mDebugTag, msg);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first removes every item already in the menu, so this fragment shows none.
		menu.clear();

		super.onCreateOptionsMenu(menu, inflater);
	}

/**
 * Returns the date-time index days from now in yyyy-MM-dd kk:mm:ss form; callers use only the date
 * part before the space. Calendar rolls the month and year, so adding days near a month's end
 * gives a date in the next month.
 */
private String getnextDayDateAndTime(int index) {
		
	Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, index);
    Date date = calendar.getTime();

    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

    String dateAsString = dateFormat.format(date);
		return dateAsString;
		
	}

	/**
	 * Loads the schedule off the UI thread: doInBackground fetches, parses and prepares the data,
	 * and onPostExecute shows today's programs. flagForScheduleResponse carries success from the
	 * first step to the second.
	 */
	public class getsheduleService extends AsyncTask<String, Void, String> {

		private boolean flagForScheduleResponse = false;
		private SchedulelistData schedulelistData;
		private ArrayList<SchedulelistnewData> daywiseschedule;
		private SchedulelistnewData schedulelistnewData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new non-cancelable dialog replaces the field's one, so later cancels in onPause
			// and onPostExecute act on this one.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Cargando");

			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// Creating a HTTP Post

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			// The request carries no parameters. A null reply skips all work, leaves the flag
			// false, and nothing is shown.
			String scheduleResponse = jsonParser.makeHttpRequest(CommanConstant.SERVICE_URI_Shedule,
					CommanConstant.METHOD_NAME, nameValuePairs);
			if (scheduleResponse != null) {

				Gson gson = new Gson();
				// Malformed JSON is treated like no response.
				try {
					SheduleDataresponse = gson.fromJson(scheduleResponse,
							SheduleData.class);
				} catch (Exception e) {
					SheduleDataresponse = null;
				}

				if (SheduleDataresponse != null) {

					SchedulelistnewDataTempList = SheduleDataresponse
							.getScheduleList();
					// An absent list becomes empty so the loops below run zero times.
					if (SchedulelistnewDataTempList == null) {
						SchedulelistnewDataTempList = new ArrayList<SchedulelistData>();
					}

					
						
						// The weekday name depends on the default locale. Only Spanish or English
						// names are matched, and any other name leaves the index at 0 (Sunday).
						// This local dayindex hides the field of the same name.
						SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
						Date d = new Date();
						String dayOfTheWeek = sdf.format(d);
						
						int dayindex = 0;
						int dayindexTemp = 0;
						if (dayOfTheWeek.equalsIgnoreCase("Domingo")
								|| dayOfTheWeek.equalsIgnoreCase("sunday")) {
							dayindex = 0;
							dayindexTemp = 0;

						}

						if (dayOfTheWeek.equalsIgnoreCase("Lunes")
								|| dayOfTheWeek.equalsIgnoreCase("monday")) {

							dayindex = 1;
							dayindexTemp = 1;

						}

						if (dayOfTheWeek.equalsIgnoreCase("Martes")
								|| dayOfTheWeek.equalsIgnoreCase("tuesday")) {
							dayindex = 2;
							dayindexTemp = 2;
						}

						if (dayOfTheWeek.equalsIgnoreCase("Miércoles")
								|| dayOfTheWeek.equalsIgnoreCase("wednesday")) {
							dayindex = 3;
							dayindexTemp = 3;
						}

						if (dayOfTheWeek.equalsIgnoreCase("Jueves")
								|| dayOfTheWeek.equalsIgnoreCase("thursday")) {
							dayindex = 4;
							dayindexTemp = 4;
						}

						if (dayOfTheWeek.equalsIgnoreCase("Viernes")
								|| dayOfTheWeek.equalsIgnoreCase("friday")) {
							dayindex = 5;
							dayindexTemp = 5;
						}

						if (dayOfTheWeek.equalsIgnoreCase("Sábado")
								|| dayOfTheWeek.equalsIgnoreCase("saturday")) {
							dayindex = 6;
							dayindexTemp = 6;

						}
						
						// Slot k receives the date of the next weekday k, counting today. For a
						// Wednesday (3), the do loop fills slots 3 to 6 with today through today+3
						// and leaves index at 4. The for loop then fills slots 0, 1 and 2 with
						// today+4, +5 and +6.
						String[] date = new String[7];
						int index = 0;
						do {
						
							date[dayindex] = getnextDayDateAndTime(index);
							index = index + 1;
							dayindex = dayindex + 1;
							
						} while (dayindex < date.length);

						// Days before today fall into next week
						for (int i = 0; i < dayindexTemp; i++) {
							date[i] = getnextDayDateAndTime(index + i);

						}
					

					// Entry i of the server list is paired with date[i], so the list is read
					// Sunday-first against an array with one slot per weekday.
					for (int i = 0; i < SchedulelistnewDataTempList.size(); i++) {


						schedulelistData = SchedulelistnewDataTempList.get(i);

						daywiseschedule = schedulelistData
								.getDetailScheduleList();
						String dateandtimestr = date[i];

						String[] arraydateandtime = dateandtimestr.split(" ");

						if (daywiseschedule != null
								&& daywiseschedule.size() > 0) {

							for (int j = 0; j < daywiseschedule.size(); j++) {

								
								schedulelistnewData = daywiseschedule.get(j);

								
								
								
								// The reminder key is the day's yyyy-MM-dd part, a space, and the
								// start as sent; a start of 20:30 gives "<date> 20:30". fillData
								// and saveEvent both depend on this exact string.
								String dateTime = arraydateandtime[0] + " "
										+ schedulelistnewData.getStart();

								schedulelistnewData
										.setDateTimeForReminder(dateTime);

							}
						}
					}

					// Runs on the background thread, so the reminder flags are set before
					// onPostExecute hands the data to the list.
					fillData(SchedulelistnewDataTempList);

					flagForScheduleResponse = true;

				}

				else {
					// display
					// toast
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext,
									"no responce is coming from server",
									Toast.LENGTH_SHORT).show();
						}
					});
				}

			}

			return null;
		}

		/**
		 * Marks each program whose reminder key equals the date-time column (index 3) of any
		 * stored event, by exact string comparison. A flag is only ever set true here, never
		 * cleared. Every event is compared with every program, so the work grows with their
		 * product.
		 */
		private void fillData(ArrayList<SchedulelistData> SchedulelistnewDataTempList) {

			eventDB mDbHelper = new eventDB(getActivity());
			mDbHelper.open();
			Cursor remindersCursor = mDbHelper.fetchAllEvents();
			ArrayList<String> arrayList = new ArrayList<String>();

			if (remindersCursor != null && remindersCursor.getCount() > 0) {
				if (remindersCursor.moveToFirst()) {
					do {
						String reminderdate = remindersCursor.getString(3);
						arrayList.add(reminderdate);
					} while (remindersCursor.moveToNext());
				}
				// The cursor is closed once its values are copied, on both branches, before the
				// database helper is closed.
				remindersCursor.close();
				if (arrayList.size() > 0) {

					for (int i = 0; i < arrayList.size(); i++) {
						String reminderDateTime = arrayList.get(i);
						logDebug("fillData data and time  from data base "
								+ reminderDateTime);

						for (int j = 0; j < SchedulelistnewDataTempList.size(); j++) {

							schedulelistData = SchedulelistnewDataTempList
									.get(j);

							daywiseschedule = schedulelistData
									.getDetailScheduleList();

							if (daywiseschedule != null
									&& daywiseschedule.size() > 0) {

								for (int k = 0; k < daywiseschedule.size(); k++) {

									schedulelistnewData = daywiseschedule
											.get(k);
									String remidertimeformlist = schedulelistnewData
											.getDateTimeForReminder();
									logDebug("fillData data and time  from list "
											+ remidertimeformlist);

									if (reminderDateTime.equals(remidertimeformlist)) {
										schedulelistnewData
												.setReminderSet(true);

									}

								}

							}
						}

					}

				}
			} else if (remindersCursor != null) {
				remindersCursor.close();
			}
			mDbHelper.close();
		}

		@Override
		protected void onPostExecute(String result) {

			if (progressDialog != null) {
				progressDialog.cancel();
			}

			// False when the request or parsing failed; in that case only the dialog is closed.
			if (flagForScheduleResponse) {

				// Unboxing needs the error number to be present in the response. 0 shows today's
				// programs, 1 shows a no-data dialog, and any other value shows nothing.
				Integer errorcode = SheduleDataresponse.getErrNum();
				logDebug("BackGroundTaskForshedule  errorcode  " + errorcode);

				if (errorcode == 0) {
					// Same weekday detection as in doInBackground, but this time it writes the
					// field that the buttons and adapter read.
					SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
					Date d = new Date();
					String dayOfTheWeek = sdf.format(d);

					dayindex = 0;

					if (dayOfTheWeek.equalsIgnoreCase("Domingo")
							|| dayOfTheWeek.equalsIgnoreCase("sunday")) {
						dayindex = 0;

					}

					if (dayOfTheWeek.equalsIgnoreCase("Lunes")
							|| dayOfTheWeek.equalsIgnoreCase("monday")) {

						dayindex = 1;

					}

					if (dayOfTheWeek.equalsIgnoreCase("Martes")
							|| dayOfTheWeek.equalsIgnoreCase("tuesday")) {
						dayindex = 2;
					}

					if (dayOfTheWeek.equalsIgnoreCase("Miércoles")
							|| dayOfTheWeek.equalsIgnoreCase("wednesday")) {
						dayindex = 3;
					}

					if (dayOfTheWeek.equalsIgnoreCase("Jueves")
							|| dayOfTheWeek.equalsIgnoreCase("thursday")) {
						dayindex = 4;
					}

					if (dayOfTheWeek.equalsIgnoreCase("Viernes")
							|| dayOfTheWeek.equalsIgnoreCase("friday")) {
						dayindex = 5;
					}

					if (dayOfTheWeek.equalsIgnoreCase("Sábado")
							|| dayOfTheWeek.equalsIgnoreCase("saturday")) {
						dayindex = 6;

					}
					// Recording today's index lets the adapter tell when the day shown is today.
					statusForCurrentDay = dayindex;
					nextDayButton.setVisibility(View.VISIBLE);
					previousDayButton.setVisibility(View.VISIBLE);

					logDebug("BackGroundTaskForshedule  dayindex" + dayindex);

					// Only day runs here, because its label of today's name already matches the
					// day shown.
					day(dayindex, SchedulelistnewDataTempList);

					logDebug("BackGroundTaskForshedule  dayOfTheWeek" + dayOfTheWeek);

				} else if (errorcode == 1) {
					Ultilities mUltilities = new Ultilities();

					mUltilities
							.showDialogConfirm((Activity) mContext, "Message",
									"No fue posible encontrar datos", true)
							.show();
				}

			}

		}
	}

	/**
	 * Replaces the static list's contents with the programs of weekday dayvalue and refreshes the
	 * adapter. The label is always set to today's weekday name in Spanish, whatever dayvalue is,
	 * so callers showing another day call todayday afterwards. dayvalue must be a valid index into
	 * the weekly list, and that day's detail list must be non-null for addAll.
	 */
	public static void day(int dayvalue,
			ArrayList<SchedulelistData> SchedulelistnewDataTempList) {

		SchedulelistData schedulelistData = SchedulelistnewDataTempList
				.get(dayvalue);
		ArrayList<SchedulelistnewData> daywiseschedule = schedulelistData
				.getDetailScheduleList();

		// English names are mapped to Spanish; a name already in Spanish passes through unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		Date d = new Date();
		String dayOfTheWeek = sdf.format(d);

		if (dayOfTheWeek.equalsIgnoreCase("sunday")) {
			dayOfTheWeek = "Domingo";
		}

		if (dayOfTheWeek.equalsIgnoreCase("Monday")) {
			dayOfTheWeek = "Lunes";

		}

		if (dayOfTheWeek.equalsIgnoreCase("Tuesday")) {
			dayOfTheWeek = "Martes";
		}

		if (dayOfTheWeek.equalsIgnoreCase("Wednesday")) {
			dayOfTheWeek = "Mi\u00e9rcoles";
		}

		if (dayOfTheWeek.equalsIgnoreCase("Thursday")) {
			dayOfTheWeek = "Jueves";
		}

		if (dayOfTheWeek.equalsIgnoreCase("Friday")) {
			dayOfTheWeek = "Viernes";
		}

		if (dayOfTheWeek.equalsIgnoreCase("Saturday")) {
			dayOfTheWeek = "S\u00e1bado";

		}

		// Both branches leave the list holding exactly that day's programs; clear is skipped only
		// because the list is already empty.
		if (list != null) {
			if (list.size() == 0) {
				list.addAll(daywiseschedule);
				adapter.notifyDataSetChanged();

				day_text.setText(dayOfTheWeek);
			} else {
				list.clear();
				list.addAll(daywiseschedule);
				adapter.notifyDataSetChanged();

				day_text.setText(dayOfTheWeek);
			}

		}

	}

	/**
	 * Sets the label to the Spanish name for 0 (Sunday) through 6 (Saturday); any other value
	 * throws IllegalArgumentException.
	 */
	public static void todayday(int todaysvalue) {

		if (todaysvalue == 0) {
			day_text.setText("Domingo");

		} else if (todaysvalue == 1) {
			day_text.setText("Lunes");

		} else if (todaysvalue == 2) {
			day_text.setText("Martes");

		} else if (todaysvalue == 3) {
			day_text.setText("Mi\u00e9rcoles");

		} else if (todaysvalue == 4) {
			day_text.setText("Jueves");

		} else if (todaysvalue == 5) {
			day_text.setText("Viernes");

		} else if (todaysvalue == 6) {
			day_text.setText("S\u00e1bado");

		} else
			throw new IllegalArgumentException();

	}

	/**
	 * Binds programs to rows and handles each row's reminder button. It keeps an open event
	 * database helper for its whole life.
	 */
	public class MyAdapter extends ArrayAdapter<SchedulelistnewData> {

		private final List<SchedulelistnewData> list;
		private final Activity context;
		private LayoutInflater inflator;
		Ultilities utility = new Ultilities();
		/**
		 * True selects the time-based reminder path in saveEvent.
		 */
		private boolean mTimeupdate = true;
		private Long mLocationRowId = 0L;
		private Calendar mCalendar;
		private ViewHolder viewHolder = null;
		private eventDB mDbHelper;
		/**
		 * Date and time at adapter creation, split on the space; getView places program start and
		 * end times on this date.
		 */
		private String[] dataandtimeArray = null;
		private String[] forHour;
		int image_round_pixels;

		public MyAdapter(Activity context, List<SchedulelistnewData> list) {
			super(context, R.layout.activity_shedule_listdata, list);
			this.context = context;
			this.list = list;
			mDbHelper = new eventDB(getActivity());
			mDbHelper.open();
			mCalendar = Calendar.getInstance();

			dataandtimeArray = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).split(" ");
			currentTimeString = dataandtimeArray[1];
			forHour = currentTimeString.split(":");

			this.inflator = context.getLayoutInflater();
			// Corner radius in pixels for the rounded program image.
			image_round_pixels = context.getResources().getDimensionPixelSize(R.dimen.image_inside_list_corners);
		}

		public int getCount() {
			return list.size();
		}

		public SchedulelistnewData getItem(int position) {
			return super.getItem(position);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
			// tag, and otherwise the cached holder is reused. viewHolder is a field that points at
			// the row currently being bound.
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.activity_shedule_listdata, null);

				viewHolder = new ViewHolder();
				viewHolder.programname = (TextView) convertView.findViewById(R.id.programname);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.setreminder = (RelativeLayout) convertView.findViewById(R.id.setreminder);
				viewHolder.imageandtimelayout = (RelativeLayout) convertView.findViewById(R.id.imageandtimelayout);
				viewHolder.programimageview = (ImageView) convertView.findViewById(R.id.programimageview);

				Typeface font_webLightCheck = Typeface.createFromAsset(mContext.getAssets(),
						"fonts/HelvLight Regular.ttf");

				viewHolder.programname.setTypeface(font_webLightCheck);
				viewHolder.time.setTypeface(font_webLightCheck);

				convertView.setTag(viewHolder);

			} else {
				// reuse view
				viewHolder = (ViewHolder) convertView.getTag();
			}

			
			// Highlighting applies only while today's schedule is shown.
			if (statusForCurrentDay == dayindex) {

				String serverTime = getItem(position).getStart();
				String[] splitTime = serverTime.split(":");

				int currentminut = Integer.valueOf(forHour[1]);
				int serverminut = Integer.valueOf(splitTime[1]);
				int currenthour = Integer.valueOf(forHour[0]);
				int serverhour = Integer.valueOf(splitTime[0]);

				Date curenttime = new Date();
				Date start = null;
				Date end = null;
				
				// Start and end are parsed on the adapter's creation date, so a start of 20:30
				// becomes that date at 20:30.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				String startTime = getItem(position).getStart();
				String endTime = getItem(position).getEnd();

				
				try {

					start = format.parse(dataandtimeArray[0] + " " + startTime);
					end = format.parse(dataandtimeArray[0] + " " + endTime);

				
				} catch (Exception e) {

				}

				// If either parse failed, start or end is null and the comparison throws. The
				// catch then leaves this value at true, and the row is drawn as airing.
				boolean datedifference = true;

				try {

					// Airing means strictly after start and strictly before end.
					if (curenttime.after(start) && curenttime.before(end)) {
						datedifference = true;

					} else {
						datedifference = false;
					}
				} catch (Exception e) {

				}
				if (datedifference) {

					viewHolder.time.setTextColor(Color.RED);
					viewHolder.programname.setTextColor(Color.RED);
					viewHolder.imageandtimelayout
							.setBackgroundResource(R.drawable.schedule_listview_on);

				} else {

					viewHolder.time.setTextColor(Color.BLACK);
					viewHolder.programname.setTextColor(Color.BLACK);
					viewHolder.imageandtimelayout
							.setBackgroundResource(R.drawable.schedule_listview_off);

				}

			} else {
				viewHolder.time.setTextColor(Color.BLACK);
				viewHolder.programname.setTextColor(Color.BLACK);
				viewHolder.imageandtimelayout
						.setBackgroundResource(R.drawable.schedule_listview_off);

			}

			// The alarm icon reflects the flag set by fillData or by the click handler.
			if (list.get(position).isReminderSet()) {
				viewHolder.setreminder
						.setBackgroundResource(R.drawable.schedule_alaram_on);
			} else {
				viewHolder.setreminder
						.setBackgroundResource(R.drawable.schedule_alaram_off);
			}

			String programname_name = list.get(position).getTitle();
			programname_name = programname_name.trim();
			String time = list.get(position).getStart();
			time = time.trim();

			viewHolder.programname.setText(programname_name);

		
			// The start is converted from the HH:mm pattern to the hh:mm a pattern for display.
			String time12HrFormat = com.miviren.next.utility.Utility.changeDateTimeFormate(time, "HH:mm", "hh:mm a");

			viewHolder.time.setText(time12HrFormat);

			// Picasso loads the image asynchronously, showing the launcher icon until it arrives
			// and rounding the corners by image_round_pixels.
			Picasso.with(mContext).load(list.get(position).getImage())
			.placeholder(R.drawable.ic_launcher)
			.transform(new RoundedTransformation(image_round_pixels, 0))
			.fit().into(viewHolder.programimageview);


			// A new listener is set on every bind so that it captures this row's position.
			viewHolder.setreminder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button is disabled while the change runs. It is enabled again after a
					// delete, and after a save only when saving succeeded.
					v.setEnabled(false);

					if (list.get(position).isReminderSet()) {
						// Removes the stored event by the program's reminder key, then clears the
						// flag so the icon turns off on redraw.
						mDbHelper.deleteReminderBydateTime(getItem(position)
								.getDateTimeForReminder());
						v.setEnabled(true);
						list.get(position).setReminderSet(false);
						adapter.notifyDataSetChanged();
					} else {

						saveReminder(
								getItem(position).getTitle(),
								getItem(position).getDateTimeForReminder(),
								getItem(position), position, v);

					}

				}
			});

			return convertView;
		}

		/**
		 * Adds 0.5 so that truncating the result to int rounds to the nearest value: 3 dp at
		 * density 1.5 gives 4.5 + 0.5 = 5.0.
		 */
		public float convertDipToPx(float dip) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			return (dip * dm.density + 0.5f);
		}

		/**
		 * Marks the row and re-enables the button only after saveEvent succeeds, then redraws the
		 * list and confirms with a toast.
		 */
		private void saveReminder(String title,
				String scheduledateandtime,
				SchedulelistnewData schedulelistnewData, int position, View button) {

			boolean result = saveEvent(title, scheduledateandtime,
					schedulelistnewData);

			if (result) {

				list.get(position).setReminderSet(true);
				button.setEnabled(true);
				adapter.notifyDataSetChanged();

				Toast.makeText(getActivity(),
						getString(R.string.event_saved_message),

						Toast.LENGTH_SHORT).show();

			}

		}

		/**
		 * Stores the event and schedules its alarm; an empty title shows a message and returns
		 * false.
		 */
		private boolean saveEvent(String title, String scheduledateandtime,
				SchedulelistnewData schedulelistnewData) {

			logDebug("saveEvent  scheduledateandtime " + scheduledateandtime);

			boolean result;
			if (title.length() <= 0) {
				Toast.makeText(getActivity(),
						getString(R.string.no_title_message),
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				if (mTimeupdate) {
					String eventDateTime;
					// alarmOption stores the chosen lead-time index, not its minutes.
					String alarmOption = String.valueOf(alarmTimeIndex);

					SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
							DATE_TIME_FORMAT);

					// scheduledateandtime is "yyyy-MM-dd HH:mm", as built in doInBackground. Its
					// pieces are set on the shared calendar field with seconds zeroed, and the
					// month is reduced by one because Calendar months start at 0.
					String[] arrayofdateandtime = scheduledateandtime
							.split(" ");

					String[] arrayofdate = arrayofdateandtime[0].split("-");

					String[] arrayofTime = arrayofdateandtime[1].split(":");

					mCalendar.set(Calendar.YEAR,
							Integer.parseInt(arrayofdate[0]));

					mCalendar.set(Calendar.MONTH,
							Integer.parseInt(arrayofdate[1]) - 1);

					mCalendar.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(arrayofdate[2]));

					mCalendar.set(Calendar.HOUR_OF_DAY,
							Integer.parseInt(arrayofTime[0]));

					mCalendar.set(Calendar.MINUTE,
							Integer.parseInt(arrayofTime[1]));

					mCalendar.set(Calendar.SECOND, 0);

					String latitude = null, longitude = null;

					eventDateTime = dateTimeFormat.format(mCalendar.getTime());

					TimeZone timeZone = dateTimeFormat.getTimeZone();

					logDebug("saveEvent  eventDateTime " + eventDateTime);
					logDebug("saveEvent  timezone " + timeZone.getDisplayName());

					// Stored in the list's format so fillData can match it later
					eventDateTime = scheduledateandtime;

					// The id is kept only when creation returns a positive id.
					long id = mDbHelper.createEvent(title, title,
							eventDateTime, alarmOption, latitude, longitude);
					if (id > 0) {
						mRowId = id;
					}
					// Set the alarm

					int mCalenderMinut;
					
					int alarmTime = getAlarmTime();
					mCalenderMinut = mCalendar.get(Calendar.MINUTE);
					
					logDebug("saveEvent  alarmTime " + alarmTime);
					logDebug("saveEvent  mCalenderMinut " + mCalenderMinut);

					
					// Calendar is lenient by default, so a negative minute rolls back the hour. A
					// start of 20:05 with a 15-minute lead sets minute -10, which gives 19:50.
					// With index 0 the lead is 0, and the alarm falls at the start.
					mCalendar.set(Calendar.MINUTE, mCalenderMinut - alarmTime);

					EventReminderManager erm = new EventReminderManager(
							getActivity());
					erm.setReminder(mRowId, mCalendar);

					result = true;

				} else {

					if (mLocationRowId <= 0) {
						Toast.makeText(getActivity(),
								getString(R.string.no_pick_message),
								Toast.LENGTH_SHORT).show();
						return false;
					}

					Cursor LocationCursor = mDbHelper
							.fetchLocation(mLocationRowId);

					String latitude = LocationCursor.getString(LocationCursor
							.getColumnIndexOrThrow("latitude"));
					String longitude = LocationCursor.getString(LocationCursor
							.getColumnIndexOrThrow("longitude"));

					String eventDateTime = null, alarmOption = null;

					if (mRowId == null) {
						long id = mDbHelper.createEvent(title, title,
								eventDateTime, alarmOption, latitude, longitude);

						if (id > 0) {

							mRowId = id;

						}
					} else {
						mDbHelper.updateEvent(mRowId, title, title,
								eventDateTime, alarmOption, latitude, longitude);

					}

					float microdegreesPerDegree = 1000000;
					Double dlatitude = (Double.valueOf(latitude)) / microdegreesPerDegree;
					Double dlongitude = (Double.valueOf(longitude)) / microdegreesPerDegree;

					EventLocationManager elm = new EventLocationManager(
							getActivity());
					elm.addProximityAlert(mRowId, dlatitude, dlongitude);

					result = true;
				}

			}
			return result;
		}

		/**
		 * Minutes before the start at which the alarm fires, looked up by alarmTimeIndex; an index
		 * outside 0 to 4 throws.
		 */
		public int getAlarmTime() {
			return arrAlarmTime[alarmTimeIndex];
		}

		private class ViewHolder {

			protected TextView programname;
			protected TextView time;
			protected ImageView programimageview;
			protected RelativeLayout setreminder;
			protected RelativeLayout imageandtimelayout;

		}

	}

	/**
	 * Selects an entry of arrAlarmTime; 0 means no lead time.
	 */
	private int alarmTimeIndex = 0;
	/**
	 * Alarm lead times, in minutes.
	 */
	private int[] arrAlarmTime = { 0, 5, 15, 30, 60 };

}
