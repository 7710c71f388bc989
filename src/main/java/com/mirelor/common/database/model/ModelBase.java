/*
 * Base for local-only rows: getCommSql gives the shared _id and modifyTime column SQL for
 * subclasses to extend, getValues stamps modifyTime on every write, getValuesFromCursor reads _id
 * back, and only the id travels through a Parcel.
 */
package com.mirelor.common.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地数据模型基类
 * <p>Shared columns: the local row id _id and modifyTime (seconds, set on every write).
 */
public class ModelBase implements Parcelable {

    public static final Parcelable.Creator<ModelBase> CREATOR = new ModelBaseCreator();

    /** 本地ID */
    private long id;

    public ModelBase() {
    }

    public ModelBase(Parcel in) {
        this.id = in.readLong();
    }

    /**
     * 公用列的建表语句，以逗号结尾
     */
    public static String getCommSql() {
        return "_id INTEGER PRIMARY KEY AUTOINCREMENT, modifyTime INTEGER, ";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 公用列的值：_id由数据库生成，不写入；modifyTime为写入时刻（秒）
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("modifyTime", System.currentTimeMillis() / 1000);
        return values;
    }

    public void getValuesFromCursor(Cursor cursor) {
        // getColumnIndex gives -1 when the query did not select _id, and then the id keeps its
        // previous value.
        int index = cursor.getColumnIndex("_id");
        if (index > -1) {
            this.id = cursor.getLong(index);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the id, matching the single readLong in the Parcel constructor.
        dest.writeLong(id);
    }
}
