/*
 * Holds one row of the SQLite table data_info_table: a user id and several sync-related
 * timestamps. getCreateSql builds the table without the miniDataTime column, and
 * addMinDataTimeColumnSql adds that column. Both must have run before the output of getValues can
 * be inserted or updated. getValues and getValuesFromCursor move the fields to and from the
 * database. dataFromJson copies the minTime entry of a JSON object into minTime, and
 * dataFromJsonMinDataTime copies it into minDataTime.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * 数据详情
 *
 */
public class ModelDataInfo {

    /**
     * The ALTER statement in addMinDataTimeColumnSql writes this table name out instead of using
     * TABLE, so renaming the table means changing both places.
     */
    public final static String TABLE = "data_info_table";

    private long id;
    private String uid;              // 用户id
    private long minTime;            // 服务器最小时间
    private long localSyncStartTime; // 本地同步开始时间
    private long firstSyncMinTime;   // 首次同步时候服务器最小同步时间
    private long syncMinTime;        // 同步过的最小时间
    private long minDataTime;        // 最小数据时间

    /**
     * The columns are _id, uid and four timestamps. miniDataTime is not among them and is added
     * only by the ALTER statement.
     */
    public static String getCreateSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("uid").append(" VARCHAR, ");
        builder.append("minTime").append(" LONG, ");
        builder.append("localSyncStartTime").append(" LONG, ");
        builder.append("firstSyncMinTime").append(" LONG, ");
        builder.append("syncMinTime").append(" LONG)");
        return builder.toString();
    }

    /**
     * 添加 miniDataTime 列的sql
     */
    public static String addMinDataTimeColumnSql() {
        // The column is named miniDataTime while the field is minDataTime, and getValues and
        // getValuesFromCursor both use the column spelling. SQLite rejects adding a column that
        // already exists, so this statement must run only once per table.
        return "ALTER TABLE data_info_table ADD miniDataTime LONG;";
    }

    public void dataFromJson(JSONObject jData) {
        // optLong yields 0 when the key is missing or is not a number, so a result of 0 is ignored
        // and the current minTime is kept. As a result, a real minTime of 0 cannot be stored
        // through this method.
        long min = jData.optLong("minTime");
        if (min != 0L) {
            minTime = min;
        }
    }


    public long getFirstSyncMinTime() {
        return firstSyncMinTime;
    }

    public long getId() {
        return id;
    }

    /**
     * 返回同步从此时间算起
     */
    public long getLocalSyncStartTime() {
        return localSyncStartTime;
    }

    /**
     * 数据的最小时间
     */
    public long getMinDataTime() {
        return minDataTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getSyncMinTime() {
        return syncMinTime;
    }

    public String getUid() {
        return uid;
    }

    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        // When id is 0 or less, the _id key is left out so that an insert lets AUTOINCREMENT
        // assign the key. A positive id is written out and targets that existing row.
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("uid", uid);
        values.put("minTime", minTime);
        values.put("localSyncStartTime", localSyncStartTime);
        values.put("firstSyncMinTime", firstSyncMinTime);
        values.put("syncMinTime", syncMinTime);
        values.put("miniDataTime", minDataTime);
        return values;
    }

    public void getValuesFromCursor(Cursor cursor) {
        int index;
        index = cursor.getColumnIndex("_id");
        // getColumnIndex returns -1 for a column the cursor lacks, and the field is then left as
        // it was. So a cursor over a narrower projection, or over a table without miniDataTime,
        // updates only the columns it has.
        if (index > -1) {
            id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("uid");
        if (index > -1) {
            uid = cursor.getString(index);
        }
        index = cursor.getColumnIndex("minTime");
        if (index > -1) {
            minTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("localSyncStartTime");
        if (index > -1) {
            localSyncStartTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("firstSyncMinTime");
        if (index > -1) {
            firstSyncMinTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("syncMinTime");
        if (index > -1) {
            syncMinTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("miniDataTime");
        if (index > -1) {
            minDataTime = cursor.getLong(index);
        }
    }

    public void setFirstSyncMinTime(long firstSyncMinTime) {
        this.firstSyncMinTime = firstSyncMinTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalSyncStartTime(long localSyncStartTime) {
        this.localSyncStartTime = localSyncStartTime;
    }

    public void setMinDataTime(long minDataTime) {
        this.minDataTime = minDataTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setSyncMinTime(long syncMinTime) {
        this.syncMinTime = syncMinTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ModelDataInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", minTime=" + minTime +
                ", localSyncStartTime=" + localSyncStartTime +
                ", firstSyncMinTime=" + firstSyncMinTime +
                ", syncMinTime=" + syncMinTime +
                ", minDataTime=" + minDataTime +
                '}';
    }

    public void dataFromJsonMinDataTime(JSONObject jsonObject) {
        // Reads the same minTime key as dataFromJson but stores it in minDataTime. As there, a
        // missing key or a value of 0 leaves the field unchanged.
        long min = jsonObject.optLong("minTime");
        if (min != 0L) {
            minDataTime = min;
        }

    }
}
