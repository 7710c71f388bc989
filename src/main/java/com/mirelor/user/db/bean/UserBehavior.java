/*
 * Maps one behavior record to and from the behavior table. getCreateSql and addTitleIDColumn
 * supply the schema, getValues turns the fields into ContentValues for writing, and fromCursor or
 * getValuesFromCursor fill an instance from a query row. ModelBase's common values are handled
 * first on both the write path and the read path, so this class adds only sn, b_id, the start and
 * end times, and title_id. getStrings renders the time span as text joined by TIME_SEPARATOR.
 */
package com.mirelor.user.db.bean;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;

@SuppressLint("ParcelCreator")
public class UserBehavior extends ModelBase {


    public static final String TABLE = "behavior";

    public static final String COMMA_SPEARATOR = ",";

    public static final String BEHAVIOR_SEPARATOR = "##";

    public static final String TIME_SEPARATOR = "$$";

    public static final String C1 = "d1";
    public static final String C2 = "d2";
    public static final String C3 = "d3";
    public static final String C4 = "d4";
    public static final String C5 = "d5";
    public static final String C6 = "d6";

    public static final String[] behaviors = {
            C1, C2, C3,
            C4, C5,C6
    };

    private String sn;
    private String titleID;
    private long startTime;
    private long endTime;
    private String bId;

    /**
     * The created table has no title_id column, so addTitleIDColumn must run on it before a row
     * with a non-empty title id can be written.
     */
    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE).append(" (");
        sb.append(getCommSql());
        sb.append("b_id").append(" TEXT,");
        sb.append("sn").append(" TEXT,");
        sb.append("start_time").append(" INTEGER,");
        sb.append("end_time").append(" INTEGER )");
        return sb.toString();
    }

    public static UserBehavior newInstance() {
        return new UserBehavior();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSn() {
        return sn;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns "" when both times are 0. Otherwise it returns the formatted start, then "$$", then
     * the formatted end, or nothing when endTime is 0. For example, a set start with an end of 0
     * gives the start text followed by "$$" alone, and a start of 0 with a set end still formats
     * the zero start.
     */
    public String getStrings() {
        String st = "";
        if (endTime != 0L || startTime != 0L) {
            st = DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss") + TIME_SEPARATOR
                    + (endTime == 0L ? "" : DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
        }
        return st;
    }

    public String getTitleID() {
        return titleID;
    }

    @Override
    public ContentValues getValues() {
        // Starts from ModelBase's values so the common columns are written together with these.
        // Both times are always put, so an unset time is stored as 0.
        ContentValues cv = super.getValues();
        cv.put("end_time", endTime);
        cv.put("start_time", startTime);
        if (sn != null) cv.put("sn", sn);
        if (bId != null) cv.put("b_id", bId);
        // title_id is written only when it has text, so rows without a title id never reference
        // that column.
        if (!StringUtils.isEmpty(titleID)){
            cv.put("title_id",titleID);
        }
        return cv;
    }

    @Override
    public void getValuesFromCursor(Cursor c) {
        super.getValuesFromCursor(c);
        // Each column is read only if the cursor has it, because getColumnIndex returns -1 when it
        // is absent. A narrower projection, or a table created before title_id was added,
        // therefore leaves that field at its default.
        int index = c.getColumnIndex("sn");
        if (index > -1) {
            setSn(c.getString(index));
        }
        index = c.getColumnIndex("b_id");
        if (index > -1) {
            setbId(c.getString(index));
        }
        index = c.getColumnIndex("start_time");
        if (index > -1) {
            setStartTime(c.getLong(index));
        }
        index = c.getColumnIndex("end_time");
        if (index > -1) {
            setEndTime(c.getLong(index));
        }
        index = c.getColumnIndex("title_id");
        if (index > -1) {
            setTitleID(c.getString(index));
        }
    }

    public String getbId() {
        return bId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitleID(String titleID) {
        this.titleID = titleID;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public static String addTitleIDColumn(){
        return "ALTER TABLE behavior ADD title_id TEXT;";
    }

    public static UserBehavior fromCursor(Cursor cursor) {
        UserBehavior ub = new UserBehavior();
        ub.getValuesFromCursor(cursor);
        return ub;
    }
}
