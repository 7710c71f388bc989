/*
 * Carries one point of the walking trend chart, a time and a step count, and can be written to and
 * rebuilt from a Parcel through the creator below.
 */
package com.mirelor.foodsport.main.utilClass;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.bean.BaseBean;

/**
 * <pre>
 *     desc   : 运动走势图数据item类
 * </pre>
 */

public class WalkTrendViewItem extends BaseBean implements Parcelable{
    /** 时间 */
    private long time;

    /** 数量 */
    private int steps;

    public WalkTrendViewItem(long time,int steps){
        this.time=time;
        this.steps=steps;
    }

    /**
     * Reads time, then steps, the order writeToParcel writes them; changing the order on one side
     * only would mix up the long and int values.
     */
    protected WalkTrendViewItem(Parcel parcel){
        this.time=parcel.readLong();
        this.steps=parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeInt(this.steps);
    }

    /**
     * Android finds this static CREATOR field by name when rebuilding items from a Parcel.
     */
    public static final Creator<WalkTrendViewItem> CREATOR = new WalkTrendViewItemCreator();
}
