/*
 * Holds one ranking entry, the name and info fields on top of the base-class fields, and converts
 * it to and from a SQLite table, a Cursor, JSON, ContentValues and a Parcel. getCreateSql,
 * getValues and both cursor readers use the same literal column names "name" and "info", so
 * renaming a column means changing all four together. The Parcel path is writeToParcel out and the
 * Parcel constructor back in, reached through CREATOR.
 */
package com.mirelor.rankinglist.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

import org.json.JSONObject;

public class ModelRanking extends ModelDataBase {

    /**
     * Android rebuilds parcelled instances through this static field; it delegates to
     * ModelRankingCreator, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator<ModelRanking> CREATOR = new ModelRankingCreator();

    private String name;
    private String info;

    public static final String TABLE = "ranking";

    public ModelRanking(){

    }

    /**
     * Reads back what writeToParcel wrote. Both handle the base class first, then name and info,
     * so a field added to one must be added to the other in the same order.
     */
    public ModelRanking(Parcel parcel){
        super(parcel);
        name = parcel.readString();
        info = parcel.readString();

    }

    /*
     * 创建表的sql
     *
     */
    public static String getCreateSql() {
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE)
                .append(" (");
        // The base columns come first, and "name" is appended straight after whatever getCommSql
        // returns, so that text must end in a separator for the statement to parse.
        builder.append(ModelDataBase.getCommSql());

        builder.append("name").append(" VARCHAR ,");
        builder.append("info").append(" TEXT ");

        builder.append(")");
        return builder.toString();
    }

    /*
     * 从游标对象填充ModelRanking
     *
     */
    public static void getValuesFromCursor(ModelRanking ranking, Cursor cursor){
        // A column missing from the cursor gives index -1 and is skipped, so a partial projection
        // leaves that field as it was. Unlike the instance method, this fills the base fields
        // last.
        int columnIndex = cursor.getColumnIndex("name");
        if (columnIndex > -1)
            ranking.setName(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("info");
        if (columnIndex > -1)
            ranking.setInfo(cursor.getString(columnIndex));

        ModelDataBase.getValuesFromCursor(ranking,cursor);

    }

    /**
     * @return the info
     */
    public String getInfo() {
        return info;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /*
     * 获得Values集合
     *
     */
    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        // Null fields are left out of the values entirely instead of being put as nulls.
        if (name != null)
            values.put("name", name);
        if(info != null)
            values.put("info", info);

        return values;
    }

    /*
     * 从游标对象填充ModelRanking
     *
     */
    @Override
    public void getValuesFromCursor(Cursor cursor){
        super.getValuesFromCursor(cursor);
        int columnIndex = cursor.getColumnIndex("name");
        if (columnIndex > -1) {
            setName(cursor.getString(columnIndex));
        }

        columnIndex = cursor.getColumnIndex("info");
        if (columnIndex > -1) {
            setInfo(cursor.getString(columnIndex));
        }
    }

    /**
     * Only keys present in the JSON overwrite fields, so absent keys keep their current values.
     * The "uid" key goes to setUid, and the "sn" key is trimmed and stored through setDid.
     */
    public void getValuesFromJson(JSONObject json){

        if(json.has("uid")) {
            setUid(json.optString("uid"));
        }
        if(json.has("name")) {
            setName(json.optString("name"));
        }

        if(json.has("info")) {
            setInfo(json.optString("info"));
        }

        if(json.has("sn"))
            setDid(json.optString("sn").trim());
    }

    /**
     * @param info the info to set
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(name);
        dest.writeString(info);

    }
}
