/*
 * Groups the records for one date, keeping the raw timestamp, a display string and a list of
 * ModelData, and can be passed through a Parcel. Two logs count as equal when
 * DateUtils.getDateZero maps their timestamps to the same value or when their date strings match.
 * The hash is built from that same zeroed value.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * <p>Description: 数据记录报告.</p>
 */
public class ModelDataLog implements Parcelable {

    /** 记录日期 */
    private long date;
    /** 记录时间 */
    private String dateStr;
    /** 数据记录列表 */
    private ArrayList<ModelData> logs = new ArrayList<ModelData>();

    public ModelDataLog() {

    }

    public final static Parcelable.Creator<ModelDataLog> CREATOR = new ModelDataLogCreator();

    /**
     * Fields are read in the order writeToParcel writes them; the array is read with ModelData's
     * class loader so each element can be restored as a ModelData.
     */
    ModelDataLog(Parcel in) {
        this.date = in.readLong();
        this.dateStr = in.readString();
        Parcelable[] data = in.readParcelableArray(ModelData.class
                .getClassLoader());
        logs.clear();
        for (Parcelable p : data) {
            logs.add((ModelData) p);
        }
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long time) {
        this.date = time;
    }

    public String getDateStr() {
        return this.dateStr;
    }
    public void setDateStr(String date){
        dateStr = date;
    }
    public void setLogs(ArrayList<ModelData> list) {
        this.logs = list;
    }

    public ArrayList<ModelData> getLogs() {
        return this.logs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.date);
        out.writeString(this.dateStr);

        // The list is copied into a typed array because writeParcelableArray takes an array, not a
        // List.
        ModelData[] models = new ModelData[this.logs.size()];
        this.logs.toArray(models);
        out.writeParcelableArray(models, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModelDataLog)) {
            return false;
        }
        ModelDataLog other = (ModelDataLog) o;
        // super.equals is the identity test inherited from Object, and the date string test is
        // skipped when this side's dateStr is null; for example, two logs whose timestamps differ
        // by a few hours still compare equal when getDateZero returns the same time for both.
        return super.equals(o)
                || (DateUtils.getDateZero(other.getDate()).getTime() == (DateUtils.getDateZero(date)).getTime()|| (dateStr != null && dateStr.equals(other.getDateStr())));
    }

    @Override
    public int hashCode() {
        // The zeroed millisecond value is folded to an int by XOR-ing its high and low 32 bits,
        // the same way Long.hashCode does.
        long day = DateUtils.getDateZero(date).getTime();
        return (int) (day ^ (day >>> 32));
    }
}
