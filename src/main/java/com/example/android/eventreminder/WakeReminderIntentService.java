/*
 * The receiver calls acquireStaticLock and then starts the service. onHandleIntent runs the
 * subclass's work and releases that same process-wide lock, so the CPU stays on across the
 * hand-off from receiver to service. Because onHandleIntent is final, no subclass can skip the
 * release.
 */
package com.example.android.eventreminder;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

//Keeps the device awake from the alarm broadcast until the reminder work is done.
public abstract class WakeReminderIntentService extends IntentService {

    // The work of the subclass, run on the service's worker thread
    abstract void doReminderWork(Intent intent);

    private static final String LOCK_NAME_STATIC = "com.example.android.eventreminder.Static";

    // One partial wake lock shared by the receiver and the service
    private static PowerManager.WakeLock lockStatic = null;

    // Called by the receiver before it starts the service
    public static void acquireStaticLock(Context context) {
        getLock(context).acquire();
    }

    /**
     * Synchronized so that a receiver and the service calling at the same moment still create only
     * one lock.
     */
    synchronized private static PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
            // The lock is counted, so every acquire needs its own release. Two alarms in a row
            // take two counts, and the CPU may sleep only after both intents are handled.
            lockStatic.setReferenceCounted(true);
        }
        return lockStatic;
    }

    public WakeReminderIntentService(String name) {
        super(name);
    }

    // Runs the reminder work, then releases the lock the receiver acquired
    @Override
    final protected void onHandleIntent(Intent intent) {
        try {
            doReminderWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(this);
            // Release is skipped when nothing is held, because releasing an unheld counted lock
            // throws.
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }
}
