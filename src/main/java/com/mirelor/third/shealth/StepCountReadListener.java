/*
 * Adds up today's step records from a finished read into a step total and a calorie total, keeps
 * one trend item per record, and broadcasts all three to the UI. The read's status is not checked,
 * and the broadcast is always sent. With no cursor it carries zero totals and a null list.
 */
package com.mirelor.third.shealth;

import android.database.Cursor;
import android.os.Bundle;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.foodsport.main.utilClass.WalkTrendViewItem;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;

class StepCountReadListener implements HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> {

    final HealthDataHelper helper;

    StepCountReadListener(HealthDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(HealthDataResolver.ReadResult readResult) {
        Cursor c = null;
        int todaySteps = 0;
        float todayCalorie = 0;
        ArrayList<WalkTrendViewItem> walkTrendViewitems = null;
        try {
            c = readResult.getResultCursor();
            if (null != c) {
                // The list exists only when a cursor was returned, which is why the broadcast can
                // carry null.
                walkTrendViewitems = new ArrayList<WalkTrendViewItem>();
                while (c.moveToNext()) {
                    int count = c.getInt(c.getColumnIndex("count")); //步数
                    long startTime = c.getLong(c.getColumnIndex("start_time")); //步数对应的时间
                    // Start time goes from milliseconds to seconds for the trend item: 90,000 ms
                    // becomes 90.
                    walkTrendViewitems.add(new WalkTrendViewItem(startTime/1000, count));
                    float mcalorie = c.getFloat(c.getColumnIndex("calorie")); //消耗的卡路里
                    todayCalorie += mcalorie;
                    // Totals are plain sums over all rows; rows of 120 and 80 steps give 200.
                    todaySteps += count;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Built after the cursor is closed, so it holds only the values copied out during the
        // loop.
        Bundle bundle = new Bundle();
        bundle.putInt("dailystepcount",todaySteps);  //每日的步数
        bundle.putFloat("calorie",todayCalorie);
        bundle.putParcelableArrayList("data",walkTrendViewitems);
        UIBroadcastReceiver.sendBroadcast(helper.context,UIBroadcastReceiver.BROADCAST_ACTION_DAILY_STEPCOUNT,bundle);

    }
}
