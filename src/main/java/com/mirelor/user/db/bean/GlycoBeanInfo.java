/*
 * Maps one measurement record between a JSON object, a database cursor, ContentValues and the
 * create statement for its table. The date is kept in whole seconds: setDate divides its
 * millisecond argument by 1000 and getDate multiplies back, so each input path (JSON seconds,
 * stored seconds) first scales to milliseconds before calling setDate. The column names in
 * getValues, getValuesFromCursor and getCreateSql must match, including the upper-case SN.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.NetworkUtils;

import org.json.JSONObject;

public class GlycoBeanInfo extends ModelBase{

	public static final String PHYSICALREPORT  = "glyco";


    public static final String TABLE = "glyco_info";

    private String did;

    private String number;

    private String sn;

    /**
     * Seconds, not milliseconds; only setDate and getDate convert.
     */
    private long date;

    public long getDate() {
    	// Returns milliseconds, but precision dropped in setDate is not recovered, e.g.
    	// setDate(1500) stores 1 and this returns 1000.
    	return date * 1000L;
    }

    public String getDid() {
        return did;
    }

    public String getNumber() {
        return number;
    }

    public String getSn() {
    	return sn;
    }

    @Override
    public ContentValues getValues() {
        // Writes only set fields: null strings and a zero date are left out, and date is written
        // in seconds.
        ContentValues values = new ContentValues();
        if(did != null){
            values.put("did",did);
        }
        if(number != null){
            values.put("number",number);
        }
        if(sn != null){
        	values.put("SN", sn);
        }
        if(date != 0){
        	values.put("date", date);
        }
        return values;
    }

    public static GlycoBeanInfo fromCursor(Cursor cursor){
    	GlycoBeanInfo result = new GlycoBeanInfo();
        result.getValuesFromCursor(cursor);
        return result;
    }

    /**
     * Returns null for a null object. A non-empty value is parsed as a float, so a non-numeric
     * value throws NumberFormatException out of this method.
     */
    public static GlycoBeanInfo fromJSONObject(JSONObject obj,Context context){
    	GlycoBeanInfo result = null;

    	if(obj != null){
    		result = new GlycoBeanInfo();
			if(obj != null){
				if(StringUtils.isEmpty(obj.optString("value"))){
					result.setNumber(obj.optString(""));
				}else {
					// Stores the rounded number followed by a percent sign.
					result.setNumber(NetworkUtils.round(Float.parseFloat(obj.optString("value")))+"%");
				}
				// JSON time is in seconds; multiplying by 1000 and letting setDate divide again
				// keeps it as seconds, e.g. 1700 becomes 1700000 then 1700.
				result.setDate(obj.optLong("time")*1000L);

				// A missing or empty did becomes an empty string rather than null, so getValues
				// still writes the did column.
				if(StringUtils.isEmpty(obj.optString("did"))){
					result.setDid("");
				}else {
					result.setDid(obj.optString("did"));
				}
			}
    	}

    	return result;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){

        int dateIdx = cursor.getColumnIndex("date");
        if(dateIdx > -1){
        	// The stored column holds seconds, scaled up here because setDate expects
        	// milliseconds.
        	setDate(cursor.getLong(dateIdx) * 1000L);
        }

        int didIdx = cursor.getColumnIndex("did");
        if(didIdx > -1){
            setDid(cursor.getString(didIdx));
        }

        int numberIdx = cursor.getColumnIndex("number");
        if(numberIdx > -1){
            setNumber(cursor.getString(numberIdx));
        }

        // Reads the upper-case SN column that getValues writes and getCreateSql declares.
        int snIdx = cursor.getColumnIndex("SN");
        if(snIdx > -1){
        	setSn(cursor.getString(snIdx));
        }
    }

    public static String getCreateSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        sql.append(getCommSql());
        sql.append("did").append(" TEXT,");
        sql.append("SN").append(" TEXT,");
        sql.append("number").append(" TEXT,");
        // The last column also closes the parenthesis, so adding a column means moving the closing
        // bracket.
        sql.append("date").append(" LONG )");
        return sql.toString();
    }

    public void setDate(long date) {
    	this.date = date / 1000L;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSn(String sn) {
    	this.sn = sn;
    }
}
