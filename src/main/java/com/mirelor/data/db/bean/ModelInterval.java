/*
 * Represents a time interval for one uid, kept as start and end longs in interval_table. The same
 * pair moves through four forms: ContentValues and Cursor for the database, JSON with keys start
 * and end, and a Parcel for passing between components. equals and hashCode both rely on uid,
 * start and end, so two objects with the same three values match in hash-based collections.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史数据区间时间的数据库数据
 */
public class ModelInterval extends ModelDataBase {
    public static final String TABLE = "interval_table";

    // 开始时间
    private long startTime;

    // 结束时间
    private long endTime;

    public ModelInterval() {

    }

    /**
     * The uid goes through the base setter, and equals and hashCode later read it back via getUid.
     */
    public ModelInterval(String uid, long start, long end) {
        this.setUid(uid);
        this.startTime = start;
        this.endTime = end;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when super.equals already says so, or when uid, end and start all match; if the
        // argument has no uid the result is false, even when this one has none either.
        if (super.equals(o)) {
            return true;
        }
        ModelInterval interval = (ModelInterval) o;
        if (interval == null || interval.getUid() == null) {
            return false;
        }
        if (!interval.getUid().equals(this.getUid())) {
            return false;
        }

        if (interval.getEndTime() != this.getEndTime()) {
            return false;
        }

        if (interval.getStartTime() != this.getStartTime()) {
            return false;
        }

        return true;

    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets this run on every open without error; the column names start and end
        // differ from the field names and are the keys every reader and writer here uses.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        sb.append(ModelDataBase.getCommSql());
        sb.append("start").append(" LONG, ");
        sb.append("end").append(" LONG)");
        return sb.toString();
    }

    /**
     * This static variant reads start and end before the base columns, the reverse of the instance
     * method below.
     */
    public static void getValuesFromCursor(ModelInterval interval, Cursor c) {
        int index = c.getColumnIndex("start");
        if (index > -1) {
            interval.setStartTime(c.getLong(index));
        }

        index = c.getColumnIndex("end");
        if (index > -1) {
            interval.setEndTime(c.getLong(index));
        }

        ModelDataBase.getValuesFromCursor(interval, c);
    }

    @Override
    public void dataFromJson(JSONObject jsonObj) {
        super.dataFromJson(jsonObj);
        // optLong yields 0 when a key is missing or not a number.
        setStartTime(jsonObj.optLong("start"));
        setEndTime(jsonObj.optLong("end"));
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int hashCode() {
        // Mixes the same uid, end and start that equals compares, so equal objects get equal
        // hashes.
        return NetworkUtils.getHashCode(getUid(), new long[]{getEndTime(), getStartTime()});
    }

    @Override
    public ContentValues getValues() {
        ContentValues cv = super.getValues();
        cv.put("start", startTime);
        cv.put("end", endTime);
        return cv;

    }

    @Override
    public void getValuesFromCursor(Cursor c) {
        super.getValuesFromCursor(c);
        int index = c.getColumnIndex("start");
        if (index > -1) {
            this.setStartTime(c.getLong(index));
        }

        index = c.getColumnIndex("end");
        if (index > -1) {
            this.setEndTime(c.getLong(index));
        }
    }

    @Override
    public JSONObject jsonFormat() {
        // Only start and end go into the JSON, without uid; a JSONException yields null, so
        // callers must check for it.
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("start", startTime);
            json.put("end", endTime);
        } catch (JSONException e) {
            Logger.printThrowable(e);
            json = null;
        }
        return json;
    }

    /**
     * Reads in the order writeToParcel writes: base fields, then start, then end; changing one
     * side without the other shifts every value.
     */
    ModelInterval(Parcel source) {
        super(source);
        this.startTime = source.readLong();
        this.endTime = source.readLong();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ModelInterval> CREATOR = new ModelIntervalCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first to match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }
}
