/*
 * Schedules a one-time wake-up alarm that broadcasts to AlarmReceiver at a given wall-clock time,
 * carrying the event's row ID under "_id". AlarmReceiver then starts EventReminderService with
 * that same ID.
 */
package com.example.android.eventreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

//Manages alarms for the Event Reminder app.
public class EventReminderManager {

    /**
     * Both fields are set once in the constructor, and setReminder relies on them.
     */
    private Context mContext;
    private AlarmManager mAlarmManager;

    /* Sets the context for the alarm manager and gets the system AlarmManager.
     */
    public EventReminderManager(Context context) {
        // Sets the context
        mContext = context;

        // Gets the system AlarmManager
        mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Debug log of the AlarmManager obtained from the context, useful for confirming the
        // system service was found.
        Log.d("EventReminderManager mAlarmManager",""+mAlarmManager);

    }

    /**
     * Creates a PendingIntent that triggers an Alarm Receiver at a specific time.
     *
     * @param when A Calendar indicating when to trigger an Alarm Receiver
     */
    public void setReminder(Long eventId, Calendar when) {

        // Creates an Intent to trigger the app's Alarm Receiver.
        Intent intent = new Intent(mContext, AlarmReceiver.class);

        // Adds the row ID of the event as an extra for the Intent.
        intent.putExtra("_id", (long)eventId);

        // The request code is the int form of the row ID, as in EventLocationManager. Because of
        // this, alarms for different events do not share one PendingIntent and overwrite each
        // other.
        int rowID = eventId.intValue();
        // The debug logs record the request code and the trigger time before the alarm is set.
        Log.d("EventReminderManager rowID",""+rowID);
        Log.d("EventReminderManager when",""+when.getTime());
        /*
         * Creates a PendingIntent for the alarm receiver that can be used only once.
         */
        PendingIntent pi = PendingIntent.getBroadcast(mContext, rowID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        /*
         * Uses the AlarmManager object to set a one-time wakeup alarm for the selected event.
         */
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
    }
}
