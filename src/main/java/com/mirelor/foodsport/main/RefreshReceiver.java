/*
 * Writes into PedometerActivity's shared clock, step and distance fields for each broadcast, then
 * calls the activity's update methods.
 */
package com.mirelor.foodsport.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

/**
 * Takes RecordSportService's refresh broadcasts into PedometerActivity: a time tick {1} adds one
 * second to the clock, steps and distance replace the shown ones, a location extends the track.
 */
public class RefreshReceiver extends BroadcastReceiver {
    private final PedometerActivity activity;

    public RefreshReceiver(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Carries overflow upward: 59 s plus a tick of 1 gives 0 s and one more minute, and a
        // minute count that reaches 60 moves into hours.
        int[] time = bundle.getIntArray("time");
        if (time != null && time.length > 0 && time[0] > 0) {
            activity.seconds += time[0];
            while (activity.seconds >= 60) {
                activity.seconds -= 60;
                activity.minutes++;
            }
            while (activity.minutes >= 60) {
                activity.minutes -= 60;
                activity.hours++;
            }
            activity.updateTimeDisplay();
        }
        // A missing key keeps the current value, so a broadcast with only a time tick leaves steps
        // and distance as they were.
        activity.steps = bundle.getInt("totalStepsCount", activity.steps);
        activity.distance = bundle.getDouble("distCount", activity.distance);
        activity.updateStepsAndCalorie();
        activity.updateDistanceAndPace();
        // Only broadcasts that carry a location extend the track.
        Location location = bundle.getParcelable("aLocation");
        if (location != null) {
            activity.onLocationUpdate(location);
        }
    }
}
