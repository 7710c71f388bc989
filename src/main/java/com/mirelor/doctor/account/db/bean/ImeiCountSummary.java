/*
 * Parses a JSON array of summary objects into a list of ImeiCountSummary items, each holding a
 * name and four counts: all, month, IMEI and month IMEI. getListfromJsonArray creates each item
 * and fills it through the setters. The class has no database or Parcel code.
 */
package com.mirelor.doctor.account.db.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImeiCountSummary {

    //名称
    private String name;
    //总数
    private int allCount;
    //本月数量
    private int monthCount;
    //IMEI数量
    private int imeiCount;
    //本月IMEI数量
    private int monthImeiCount;


    /**
     * Always returns a list, empty when the array is null or has no elements. The JSON keys are
     * snake_case, and optInt gives 0 for a missing or unparsable value, so
     * {"name":"A","all_count":5} yields allCount 5 and the other three counts 0.
     */
    public static List<ImeiCountSummary> getListfromJsonArray(JSONArray array){
        List<ImeiCountSummary> list=new ArrayList<ImeiCountSummary>();
        if(array!=null&&array.length()>0){
            for(int i=0;i<array.length();i++){
                ImeiCountSummary item =new ImeiCountSummary();
                JSONObject json= array.optJSONObject(i);
                String name= json.optString("name");
                int imei_count = json.optInt("imei_count");
                int month_imei_count = json.optInt("month_imei_count");
                int all_count = json.optInt("all_count");
                int month_count = json.optInt("month_count");
                item.setName(name);
                item.setAllCount(all_count);
                item.setImeiCount(imei_count);
                item.setMonthImeiCount(month_imei_count);
                item.setMonthCount(month_count);
                // Items are added in the array's order, so list positions match the JSON indexes.
                list.add(item);
            }
        }
        return list;
    }


    public int getAllCount() {
        return allCount;
    }

    public int getImeiCount() {
        return imeiCount;
    }

    public int getMonthCount() {
        return monthCount;
    }

    public int getMonthImeiCount() {
        return monthImeiCount;
    }

    public String getName() {
        return name;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setImeiCount(int imeiCount) {
        this.imeiCount = imeiCount;
    }

    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }

    public void setMonthImeiCount(int monthImeiCount) {
        this.monthImeiCount = monthImeiCount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
