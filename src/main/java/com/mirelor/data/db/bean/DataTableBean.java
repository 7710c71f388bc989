/*
 * Represents one row of a day-by-day data table: a date in milliseconds and, for each of eight
 * time slots, a float value with the long id of the record it came from. genDataList first builds
 * one empty row per whole day in a range. Callers then fill slots by passing a TimePoint, a value
 * and an id to setDataValue, which routes them to the matching pair of fields. A slot that is
 * never filled keeps 0 for both its value and its id.
 */
package com.mirelor.data.db.bean;

import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Date;

/**
 * 数据列表中一行的数据
 *
 */
public class DataTableBean {
    /**
     * 日期
     */
    private long date;
    /**
     * 黎明型
     */
    private float dawn;
    /**
     * 早餐前
     */
    private float beforeBreakfast;
    /**
     * 早餐后
     */
    private float afterBreakfast;
    /**
     * 午餐前
     */
    private float beforeLunch;
    /**
     * 午餐后
     */
    private float afterLunch;
    /**
     * 晚餐前
     */
    private float beforeSupper;
    /**
     * 晚餐后
     */
    private float afterSupper;
    /**
     * 睡前
     */
    private float sleep;
    /**
     * 黎明型
     */
    private long dawnId;
    /**
     * 早餐前
     */
    private long beforeBreakfastId;
    /**
     * 早餐后
     */
    private long afterBreakfastId;
    /**
     * 午餐前
     */
    private long beforeLunchId;
    /**
     * 午餐后
     */
    private long afterLunchId;
    /**
     * 晚餐前
     */
    private long beforeSupperId;
    /**
     * 晚餐后
     */
    private long afterSupperId;
    /**
     * 睡前
     */
    private long sleepId;

    /**
     * 生成时间段下的所有日期数据
     *
     * @param startDay 开始日期
     * @param endDay   结束日期
     * @return 初始化后的同集
     */
    public static ArrayList<DataTableBean> genDataList(long startDay, long endDay) {
        // Returns a new list holding one row per whole day, in ascending date order.
        ArrayList<DataTableBean> dataTableBeanList = new ArrayList<>();
        // 86400000 毫秒为一天
        long pass = (endDay - startDay) / 86400000L;
        // pass is a count of whole days with the remainder dropped, so a trailing partial day gets
        // no row and endDay itself is never included. For example, startDay 0 and endDay 216000000
        // (two and a half days) give pass 2, with rows at 0 and 86400000. If endDay is not after
        // startDay, pass is 0 or negative and the list comes back empty.
        for (int i = 0; i < pass; i++) {
            DataTableBean bean = new DataTableBean();
            // The long literal makes i * 86400000L a long product, so long ranges cannot overflow
            // int. Each row keeps the time of day of startDay.
            bean.setDate(startDay + i * 86400000L);
            dataTableBeanList.add(bean);
        }
        return dataTableBeanList;
    }

    public float getAfterBreakfast() {
        return afterBreakfast;
    }

    public long getAfterBreakfastId() {
        return afterBreakfastId;
    }

    public float getAfterLunch() {
        return afterLunch;
    }

    public long getAfterLunchId() {
        return afterLunchId;
    }

    public float getAfterSupper() {
        return afterSupper;
    }

    public long getAfterSupperId() {
        return afterSupperId;
    }

    public float getBeforeBreakfast() {
        return beforeBreakfast;
    }

    public long getBeforeBreakfastId() {
        return beforeBreakfastId;
    }

    public float getBeforeLunch() {
        return beforeLunch;
    }

    public long getBeforeLunchId() {
        return beforeLunchId;
    }

    public float getBeforeSupper() {
        return beforeSupper;
    }

    public long getBeforeSupperId() {
        return beforeSupperId;
    }

    public long getDate() {
        return date;
    }

    public float getDawn() {
        return dawn;
    }

    public long getDawnId() {
        return dawnId;
    }

    public float getSleep() {
        return sleep;
    }

    public long getSleepId() {
        return sleepId;
    }

    public void setAfterBreakfast(float afterBreakfast) {
        this.afterBreakfast = afterBreakfast;
    }

    public void setAfterBreakfastId(long afterBreakfastId) {
        this.afterBreakfastId = afterBreakfastId;
    }

    public void setAfterLunch(float afterLunch) {
        this.afterLunch = afterLunch;
    }

    public void setAfterLunchId(long afterLunchId) {
        this.afterLunchId = afterLunchId;
    }

    public void setAfterSupper(float afterSupper) {
        this.afterSupper = afterSupper;
    }

    public void setAfterSupperId(long afterSupperId) {
        this.afterSupperId = afterSupperId;
    }

    public void setBeforeBreakfast(float beforeBreakfast) {
        this.beforeBreakfast = beforeBreakfast;
    }

    public void setBeforeBreakfastId(long beforeBreakfastId) {
        this.beforeBreakfastId = beforeBreakfastId;
    }

    public void setBeforeLunch(float beforeLunch) {
        this.beforeLunch = beforeLunch;
    }

    public void setBeforeLunchId(long beforeLunchId) {
        this.beforeLunchId = beforeLunchId;
    }

    public void setBeforeSupper(float beforeSupper) {
        this.beforeSupper = beforeSupper;
    }

    public void setBeforeSupperId(long beforeSupperId) {
        this.beforeSupperId = beforeSupperId;
    }

    /**
     * 设置数据
     *
     * @param point 时间点
     * @param value 数据值
     * @param ptid  数据id
     */
    public void setDataValue(TimePoint point, float value, long ptid) {
        // Each case writes the value and its id together, so both halves of a slot come from one
        // call, and a later call for the same slot overwrites both. A null point makes the switch
        // throw NullPointerException.
        switch (point) {
            case Time_Breakfast_Before:
                setBeforeBreakfast(value);
                setBeforeBreakfastId(ptid);
                break;
            case Time_Breakfast_After:
                setAfterBreakfast(value);
                setAfterBreakfastId(ptid);
                break;
            case Time_Lunch_Before:
                setBeforeLunch(value);
                setBeforeLunchId(ptid);
                break;
            case Time_Lunch_After:
                setAfterLunch(value);
                setAfterLunchId(ptid);
                break;
            case Time_Supper_Before:
                setBeforeSupper(value);
                setBeforeSupperId(ptid);
                break;
            case Time_Supper_After:
                setAfterSupper(value);
                setAfterSupperId(ptid);
                break;
            // Time_Night fills the sleep pair and Time_Dawn fills the dawn pair, so these two
            // field names differ from their constant names.
            case Time_Night:
                setSleep(value);
                setSleepId(ptid);
                break;
            case Time_Dawn:
                setDawn(value);
                setDawnId(ptid);
                break;
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDawn(float dawn) {
        this.dawn = dawn;
    }

    public void setDawnId(long dawnId) {
        this.dawnId = dawnId;
    }

    public void setSleep(float sleep) {
        this.sleep = sleep;
    }

    public void setSleepId(long sleepId) {
        this.sleepId = sleepId;
    }

    @Override
    public String toString() {
        // TT shows date in local time using the default locale and time zone, next to the raw
        // millisecond value.
        return "DataTableBean{" +
                "date=" + date +
                ", TT=" + new Date(date).toLocaleString() +
                ", dawn=" + dawn +
                ", beforeBreakfast=" + beforeBreakfast +
                ", afterBreakfast=" + afterBreakfast +
                ", beforeLunch=" + beforeLunch +
                ", afterLunch=" + afterLunch +
                ", beforeSupper=" + beforeSupper +
                ", afterSupper=" + afterSupper +
                ", sleep=" + sleep +
                ", dawnId=" + dawnId +
                ", beforeBreakfastId=" + beforeBreakfastId +
                ", afterBreakfastId=" + afterBreakfastId +
                ", beforeLunchId=" + beforeLunchId +
                ", afterLunchId=" + afterLunchId +
                ", beforeSupperId=" + beforeSupperId +
                ", afterSupperId=" + afterSupperId +
                ", sleepId=" + sleepId +
                '}';
    }
}
