/*
 * Holds one patient's latest-reading summary parsed from a JSON object: the user sn, a top-level
 * num, and, under a nested "data" object, the last blood value and the normal, high and low
 * counts. getValueFromJson sets only the fields whose keys are present, so absent keys keep
 * earlier values (null or 0 on a new bean). The class extends ModelBase and names a table
 * constant, but the shown code neither reads nor writes that table.
 */
package com.mirelor.doctor.patients.bean;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：病人相关数据表
 */
public class ModelPatientsData extends ModelBase {

    /**数据库表*/
    public static final String TABLE = "patients_data_table";

    private String sn;                  //用户SN

    /**
     * 最后一次血糖
     */
    private String blood;
    private int normal;                 //正常血糖次数
    private int hig;                 //高血糖次数
    private int low;                 //低血糖次数

    private int num;

    public String getBlood() {
        return blood;
    }

    public int getHig() {
        return hig;
    }

    public int getLow() {
        return low;
    }

    public int getNormal() {
        return normal;
    }

    public int getNum() {
        return num;
    }

    public String getSn() {
        return sn;
    }

    /**
     * 解析JSON对象为bean实体
     */
    public void getValueFromJson(JSONObject object){
        // A null object leaves the bean unchanged.
        if (object != null){
            if (object.has("num")){
                // optInt turns a numeric string such as "12" into 12 and gives 0 for a value that
                // is not a number.
                this.setNum(object.optInt("num"));
            }

            if (object.has("sn")){
                this.setSn(object.optString("sn"));
            }

            if (object.has("data")){
                JSONObject dataItem;
                try {
                    // getJSONObject throws when "data" is not an object; the catch only logs, so
                    // num and sn stay set but no data field is set.
                    dataItem = object.getJSONObject("data");
                    if (dataItem.has("blood")){
                        this.setBlood(dataItem.optString("blood"));
                    }

                    if (dataItem.has("normal")){
                        this.setNormal(dataItem.optInt("normal"));
                    }

                    if (dataItem.has("hig")){
                        this.setHig(dataItem.optInt("hig"));
                    }

                    if (dataItem.has("low")){
                        this.setLow(dataItem.optInt("low"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public void setHig(int hig) {
        this.hig = hig;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
