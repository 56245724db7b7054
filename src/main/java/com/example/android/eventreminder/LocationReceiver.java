package com.example.android.eventreminder;

//Receives proximity alert broadcasts for events and, like AlarmReceiver, starts the Event Reminder Service.
public class LocationReceiver extends AlarmReceiver {

}
