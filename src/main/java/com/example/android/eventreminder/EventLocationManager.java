/*
 * Registers a geofence with the system LocationManager so that crossing a 1000-metre circle around
 * a coordinate broadcasts to LocationReceiver. The constructor must run first, since it fetches
 * the LocationManager that addProximityAlert uses. Each alert carries the event's row ID under
 * "_id" and never expires. A null eventId throws NullPointerException when it is unboxed, and the
 * platform call throws SecurityException if the app lacks location permission.
 */
package com.example.android.eventreminder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

//Manages geofencing for events.
public class EventLocationManager {

    // The usual context for a Broadcast Receiver
    private Context mContext;

    // Contains the LocationManager for this instance
    private LocationManager mLocationManager;

    // Sets the radius of the circular area used by the geofence (geographic point radius)
    private static final long POINT_RADIUS = 1000; // in Meters

    /*
     * Sets the context for the location manager and gets a system LocationManager.
     */
    public EventLocationManager(Context context){
        // Sets the context for the location manager.
        mContext = context;

        // Gets a system LocationManager
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Adds a proximity alert for a location coordinate that broadcasts to the LocationReceiver.
     *
     * @param latitude A double in degrees
     * @param longitude A double, in degrees
     */
    public void addProximityAlert(Long eventId, double latitude, double longitude){

        /*
         * Creates an Intent to trigger the app's Location Receiver when the
         * proximity alert fires.
         */
        Intent intent = new Intent(mContext, LocationReceiver.class);

        // Adds the row ID of the event as an extra for the Intent.
        intent.putExtra("_id", (long)eventId);
        // PendingIntents whose Intents differ only in extras count as equal, so the row ID
        // narrowed to int serves as the request code. This keeps each event's alert separate:
        // events 3 and 4 get codes 3 and 4 and two independent alerts.
        int rowID = eventId.intValue();
        /*
         * Creates a PendingIntent for the location receiver that can be used only once.
         */
        PendingIntent proximityIntent = PendingIntent.getBroadcast(mContext, rowID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        /*
         * Adds the proximity alert to the Location Manager. A -1 in the expiration field
         * sets the proximity alert to never expire.
         */
        mLocationManager.addProximityAlert(latitude, longitude, POINT_RADIUS, -1, proximityIntent);
    }
}
