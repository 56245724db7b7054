package com.example.android.eventreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Receives alarm broadcasts for scheduled events.
public class AlarmReceiver extends BroadcastReceiver {
    // Starts the Event Reminder Service for the event that fired.
    @Override
    public void onReceive(Context context, Intent intent) {
        // Gets the row ID
        long rowid = intent.getExtras().getLong("_id");

        // Acquires the static lock in the WakeReminderIntentService
        WakeReminderIntentService.acquireStaticLock(context);

        // Creates an Intent, with the desired class name as its component
        Intent i = new Intent(context, EventReminderService.class);

        // Adds the row ID as an extra for the Intent.
        i.putExtra("_id", rowid);

        // Starts the service that shows the notification
        context.startService(i);
    }

}
