/*
 * Holds a doctor's profile text (sn, signature, field, introduction, academic and code) and moves
 * it between a server JSON object and the DNU_doctor_introduction_table SQLite table. fromJSON
 * builds it from JSON, and getCreateSql defines the table from ModelBase's common columns plus six
 * TEXT columns. getValues produces ContentValues for writes, and getFromCursor with
 * getValuesFromCursor rebuilds it from a query row. The column names are string literals repeated
 * in each of these methods and must stay in step.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.mirelor.app.AppConfig;
import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 医生的个人简介实体
 */

public class DoctorIntroductionInfoBean extends ModelBase {

    //医生简介表表名
    public static final String TABLE="DNU_doctor_introduction_table";

    /**
     * Log tag for the development-mode CREATE TABLE output.
     */
    private static final String TAG="DoctorIntroductionInfoBean";

    //用户编号
    private String sn;

    //个性签名
    private String signature;

    //擅长领域
    private String field;

    //医生简介
    private String introduction;

    //学术成就
    private String academic;

    private String code;

    /**
     * Returns null for a null json; otherwise every field is set, and optString gives "" for any
     * absent key. For example, {"sn":"A1"} yields sn "A1" and empty strings in the other five
     * fields.
     */
    public static DoctorIntroductionInfoBean fromJSON(JSONObject json){

        DoctorIntroductionInfoBean teacher =null;

        if(json!=null){
            teacher=new DoctorIntroductionInfoBean();
            String signature = json.optString("signature");
            String sn = json.optString("sn");
            String field = json.optString("field");
            String introduction = json.optString("introduction");
            String academic = json.optString("academic");
            String code = json.optString("code");
            teacher.setSignature(signature);
            teacher.setSn(sn);
            teacher.setField(field);
            teacher.setIntroduction(introduction);
            teacher.setAcademic(academic);
            teacher.setCode(code);

        }

        return  teacher;

    }




    public static String getCreateSql() {
        StringBuilder sql = new StringBuilder();
        // There is no IF NOT EXISTS, so SQLite raises an error if the table already exists; run
        // this only when creating the table.
        sql.append("CREATE TABLE ");
        sql.append(TABLE);
        sql.append(" (");
        sql.append(getCommSql());
        sql.append("sn").append(" TEXT,");
        sql.append("signature").append(" TEXT,");
        sql.append("field").append(" TEXT,");
        sql.append("introduction").append(" TEXT,");
        sql.append("academic").append(" TEXT,");
        // code is the last column and carries no trailing comma before the closing parenthesis.
        sql.append("code").append(" TEXT");
        sql.append(" )");
        if(AppConfig.isDevelopeMode()){
            Log.d(TAG, sql.toString());
        }
        return sql.toString();
    }



    /**
     * Fills a new bean from the cursor's current row; the cursor must already be positioned on a
     * row.
     */
    public static DoctorIntroductionInfoBean getFromCursor(Cursor cursor) {
        DoctorIntroductionInfoBean advisory = DoctorIntroductionInfoBean.newInstance();
        advisory.getValuesFromCursor(cursor);
        return advisory;
    }

    public static DoctorIntroductionInfoBean newInstance() {
        return new DoctorIntroductionInfoBean();
    }

    public String getAcademic() {
        return academic;
    }

    public String getCode() {
        return code;
    }

    public String getField() {
        return field;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSignature() {
        return signature;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public ContentValues getValues() {

        // Adds only non-null fields on top of the superclass values, so an update leaves the
        // columns of null fields as stored. Empty strings from fromJSON are not null, so they do
        // overwrite stored text.
        ContentValues values = super.getValues();

        if (this.sn != null) {
            values.put("sn", this.sn);
        }
        if (this.signature != null) {
            values.put("signature", this.signature);
        }
        if (this.field != null) {
            values.put("field", this.field);
        }
        if (this.introduction != null) {
            values.put("introduction", this.introduction);
        }
        if (this.academic != null) {
            values.put("academic", this.academic);
        }
        if (this.code != null) {
            values.put("code", this.code);
        }

        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Columns are found by name, so the order of these lookups does not matter. A column
        // missing from the cursor (index -1) leaves its field unchanged.
        super.getValuesFromCursor(cursor);

        int index = cursor.getColumnIndex("sn");
        if (index > -1) {
            this.setSn(cursor.getString(index));
        }

        index = cursor.getColumnIndex("signature");
        if (index > -1) {
            this.setSignature(cursor.getString(index));
        }

        index = cursor.getColumnIndex("field");
        if (index > -1) {
            this.setField(cursor.getString(index));
        }

        index = cursor.getColumnIndex("academic");
        if (index > -1) {
            this.setAcademic(cursor.getString(index));
        }

        index = cursor.getColumnIndex("introduction");
        if (index > -1) {
            this.setIntroduction(cursor.getString(index));
        }


        index = cursor.getColumnIndex("code");
        if (index > -1) {
            this.setCode(cursor.getString(index));
        }

    }

    public void setAcademic(String academic) {
        this.academic = academic;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
