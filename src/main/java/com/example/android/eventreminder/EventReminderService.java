/*
 * Runs when an event's alarm fires and turns the event into a status-bar notification. The row ID
 * from the incoming Intent does three jobs: it is the extra passed to MainActivity, the
 * PendingIntent request code, and the notification ID. The event title is read from eventDB, and
 * deleteReminder is then called for the row before the cursor and database are closed. Reusing the
 * ID means a later reminder for the same event replaces its earlier notification.
 */
package com.example.android.eventreminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;

import com.nex.panama.R;

// Service that sends a task reminder notification.
public class EventReminderService extends WakeReminderIntentService {

    /**
     * A new helper is created, opened and closed within each doReminderWork call, so no database
     * handle outlives a single reminder.
     */
    private eventDB mDbHelper;

    // Task text for the notification
    private String notificationTitle;

    // Creates the service with the service name
    public EventReminderService(){
        // Passes this service's name to WakeReminderIntentService's constructor.
        super("EventReminderService");
    }

    /*
     * Displays a notification with an icon, the event title and the new task message.
     * The PendingIntent launches the main Activity and passes the row ID as extra data.
     */
    @Override
    void doReminderWork(Intent intent){

        // Gets the row ID of the saved event
        Long rowId = intent.getExtras().getLong("_id");

        // Gets a handle to the NotificationManager
        NotificationManager mgr=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        /* Creates an Intent to launch the main Activity.
        * The row ID is attached to the Intent as an extra.
        */
        Intent notificationIntent = new Intent(this, com.branenex.nex.MainActivity.class);
        // The row ID is passed to MainActivity as a Long extra, while AlarmReceiver stores it as a
        // primitive long.
        notificationIntent.putExtra("_id", rowId);

        // A single int form of the ID is used as both the PendingIntent request code and the
        // notification ID. This keeps taps and notifications for different events apart.
        int rowID = rowId.intValue();
        // Get a PendingIntent to launch the Activity now
        PendingIntent pi = PendingIntent.getActivity(this, rowID, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // An icon for the Notification
        Notification note=new Notification(android.R.drawable.stat_sys_warning,getString(R.string.notify_new_task_message), System.currentTimeMillis());
        // The database is opened here, after the PendingIntent is built, and is needed only long
        // enough to read the title.
        mDbHelper = new eventDB(this);
        // Open or create the database
        mDbHelper.open();
        // getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor has no
        // "title" column.
        Cursor notificationData = mDbHelper.fetchEvent(rowId);
        // Gets the notification task entry
        notificationTitle=notificationData.getString(notificationData.getColumnIndexOrThrow("title"));
        // Sets up the message and tap handling
        note.setLatestEventInfo(this, notificationTitle, getString(R.string.notify_new_task_message), pi);

        // Called after the title has been copied out of the cursor, and while the database is
        // still open.
        mDbHelper.deleteReminder(rowId);

        // The cursor is closed before the database helper that produced it.
        notificationData.close();
        // Close the database
        mDbHelper.close();

        // Plays the default sound
        note.defaults |= Notification.DEFAULT_SOUND;

        // Auto-cancel: the notification is canceled when the user clicks it in the panel
        note.flags |= Notification.FLAG_AUTO_CANCEL;

        // The row ID is used as the notification ID
        // Pass the Notification to the NotificationManager:
        mgr.notify(rowID, note);
    }

}
