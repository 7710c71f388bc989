/*
 * Holds summary figures as plain public fields with no logic of its own; whoever computes them
 * fills the fields in. The nested enum picks the time span the figures cover and maps each span to
 * an id, a string resource and a day count.
 */
package com.mirelor.data.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * 血糖统计指标
 */
public class ModelStatistic {
    // 统计时间长度
    public enum StatisticTimeLength {
        /**
         * A month counts as 30 days and three months as 90.
         */
        STATISTIC_TIME_LENGTH_ONE_WEEK(0, R.string.data_statistic_one_week, 7),
        STATISTIC_TIME_LENGTH_ONE_MONTH(1, R.string.data_statistic_one_month, 30),
        STATISTIC_TIME_LENGTH_THREE_MONTH(2, R.string.data_statistic_three_month, 90);

        private int id;
        private int resId;
        private int days;

        StatisticTimeLength(int id, int resId, int days) {
            this.id = id;
            this.resId = resId;
            this.days = days;
        }

        /**
         * Any id other than 1 or 2, such as 0, 7 or -1, falls back to one week, so the lookup
         * never returns null.
         */
        public static StatisticTimeLength getStatisticTimeLengthById(int id) {
            if (STATISTIC_TIME_LENGTH_ONE_MONTH.getId() == id) {
                return STATISTIC_TIME_LENGTH_ONE_MONTH;

            } else if (STATISTIC_TIME_LENGTH_THREE_MONTH.getId() == id) {
                return STATISTIC_TIME_LENGTH_THREE_MONTH;
            }
            return STATISTIC_TIME_LENGTH_ONE_WEEK;
        }

        public int getDays() {
            return days;
        }

        public int getId() {
            return id;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Needs a Context to turn resId into text for the current locale.
         */
        public String getResString(Context context) {
            return context.getResources().getString(resId);
        }
    }

    // 统计时间长度
    public StatisticTimeLength timeLength;

    // 平均值
    public float averageValue;

    // 最大值
    public float maxValue;

    // 最小值
    public float minValue;

    // 极差
    public float rangeValue;

    // 中位数
    public float medianValue;

    // 方差
    public float variance;

    // 标准偏差
    public float standardDeviation;

    // 低血糖的血糖值个数
    public int lowCount;

    // 正常血糖值个数
    public int normalCount;

    // 高血糖血糖值个数
    public int highCount;

    // 低血糖占比
    public float lowRate;

    // 正常血糖值占比
    public float normalRate;

    // 高血糖占比
    public float highRate;

    // 数据总数
    public int dataCount;
}
