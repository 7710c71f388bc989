/*
 * Maps one third-party login record (openid, sn, access token, source, token expiry and a
 * user-info JSON string) between the object, ContentValues, a database cursor and the table's
 * create statement. Field names differ from column names: access_token maps to accesstoken,
 * accessTokenExpireTime to accesstokenexpiretime, userInfoJson to userinfojson, and the source
 * field is read and written through getFrom and setFrom. getValues, getValuesFromCursor and
 * getCreateSql each list the same six column names, which must stay in step.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelBase;

/**
 * Keeps every value, including the expiry time, as a string; no parsing or checking happens here.
 */
public class ThirdLoginInfoBean extends ModelBase{

    /**
     * table name
     */
    public static final String TABLE = "third_login_info";

    /**
     * openid
     */
    private String openid;

    /**
     * sn
     */
    private String sn;

    /**
     * access_token
     */
    private String access_token;

    /**
     * from
     */
    private String from_where;

    /**
     * access_token_expire_time
     */
    private String accessTokenExpireTime;

    /**
     * userInfoJsonStr
     */
    private String userInfoJson;


    public String getAccessTokenExpireTime() {
    	return accessTokenExpireTime;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getFrom() {
    	return from_where;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSn() {
    	return sn;
    }

    public String getUserInfoJson() {
        return userInfoJson;
    }

    @Override
    public ContentValues getValues() {
        // Begins with the base-class values, then adds only non-null fields, so updating with a
        // partly filled bean leaves the other columns untouched.
        ContentValues values = super.getValues();
        if(openid != null){
            values.put("openid",openid);
        }
        if(sn != null){
        	values.put("sn", sn);
        }
        if(access_token != null){
            // The column is accesstoken, not the field name access_token.
            values.put("accesstoken",access_token);
        }
        if(from_where != null){
            values.put("from_where", from_where);
        }
        if(accessTokenExpireTime != null){
        	values.put("accesstokenexpiretime", accessTokenExpireTime);
        }
        if(userInfoJson != null){
            values.put("userinfojson", userInfoJson);
        }
        return values;
    }

    /**
     * Fills a new bean from the cursor's current row, so the cursor must already be positioned on
     * a row.
     */
    public static ThirdLoginInfoBean fromCursor(Cursor cursor){
    	ThirdLoginInfoBean result = new ThirdLoginInfoBean();
        result.getValuesFromCursor(cursor);
        return result;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){
    	// Reads base-class columns first; a column missing from the cursor's projection leaves its
    	// field null instead of failing.
    	super.getValuesFromCursor(cursor);

    	int snIndex = cursor.getColumnIndex("sn");
        if(snIndex > -1){
        	setSn(cursor.getString(snIndex));
        }

        int openidIndex = cursor.getColumnIndex("openid");
        if(openidIndex > -1){
            setOpenid(cursor.getString(openidIndex));
        }

        int accessTokenIndex = cursor.getColumnIndex("accesstoken");
        if(accessTokenIndex > -1){
            setAccess_token(cursor.getString(accessTokenIndex));
        }

        int from_whereIndex = cursor.getColumnIndex("from_where");
        if(from_whereIndex > -1){
            // setFrom stores into from_where; the method and field names differ but refer to the
            // same column.
            setFrom(cursor.getString(from_whereIndex));
        }

        int accessTokenExpireTimeIndex = cursor.getColumnIndex("accesstokenexpiretime");
        if(accessTokenExpireTimeIndex > -1){
        	setAccessTokenExpireTime(cursor.getString(accessTokenExpireTimeIndex));
        }

        int userInfoJsonIndex = cursor.getColumnIndex("userinfojson");
        if(userInfoJsonIndex > -1){
            setUserInfoJson(cursor.getString(userInfoJsonIndex));
        }
    }

    public static String getCreateSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        // Base-class columns come before the six own columns.
        sql.append(getCommSql());
        sql.append("sn").append(" TEXT,");
        sql.append("openid").append(" TEXT,");
        sql.append("accesstoken").append(" TEXT,");
        sql.append("from_where").append(" TEXT,");
        sql.append("accesstokenexpiretime").append(" TEXT,");
        // The last column closes the statement, so a new column must go before it or take over the
        // closing bracket.
        sql.append("userinfojson").append(" TEXT )");
        return sql.toString();
    }

    /**
     * Stored as given; callers convert the expiry to and from a number themselves.
     */
    public void setAccessTokenExpireTime(String accessTokenExpireTime) {
    	this.accessTokenExpireTime = accessTokenExpireTime;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setFrom(String from_where) {
    	this.from_where = from_where;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSn(String sn) {
    	this.sn = sn;
    }

    public void setUserInfoJson(String userInfoJson) {
        this.userInfoJson = userInfoJson;
    }
}
