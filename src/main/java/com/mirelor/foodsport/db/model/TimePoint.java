package com.mirelor.foodsport.db.model;

import android.content.Context;

import com.mirelor.R;

/**
 * 血糖测量时间点
 * <p>Point ids as stored in the database and sent to the server ("point"): 1 to 7 run from before
 * breakfast to bedtime, 8 is dawn, 9 random, 0 none.
 */
public enum TimePoint {

    Time_None(0, R.string.time_point_none),

    Time_Breakfast_Before(1, R.string.time_point_breakfast_before),

    Time_Breakfast_After(2, R.string.time_point_breakfast_after),

    Time_Lunch_Before(3, R.string.time_point_lunch_before),

    Time_Lunch_After(4, R.string.time_point_lunch_after),

    Time_Supper_Before(5, R.string.time_point_supper_before),

    Time_Supper_After(6, R.string.time_point_supper_after),

    Time_Night(7, R.string.time_point_night),

    Time_Dawn(8, R.string.time_point_dawn),

    Time_Random(9, R.string.time_point_random);

    private final int pointId;
    private final int resId;

    TimePoint(int pointId, int resId) {
        this.pointId = pointId;
        this.resId = resId;
    }

    /**
     * @return the point of this id; an unknown id gives Time_None
     */
    public static TimePoint getTimePointById(int id) {
        for (TimePoint point : values()) {
            if (point.pointId == id) {
                return point;
            }
        }
        return Time_None;
    }

    public int getPointId() {
        return pointId;
    }

    /**
     * @return the string id of the point's name
     */
    public int getResId() {
        return resId;
    }

    public String getResString(Context context) {
        return context.getString(resId);
    }
}
