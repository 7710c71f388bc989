/*
 * Carries summary figures for four groups: all data, limosis data, before-meal data and after-meal
 * data. Each group has a float average and int counts for total, normal and low entries, and there
 * is also one latest value. Nothing is computed here: each figure is only what a caller last set,
 * so the caller must fill every group consistently. Every field starts at 0 until it is set, so a
 * zero average or count may mean an empty group or one that was never filled.
 */
package com.mirelor.data.db.bean;

/**
 * 数据统计类
 */
public class DataStatistics {
    /**
     * These are the overall figures. The average is stored on its own and is not derived from the
     * counts here, and nothing checks that the normal count plus the low count stays within the
     * total count.
     */
    private float allDataAverage;
    private int allDataCount;
    private int allDataNormalCount;
    private int allDataLowCount;
    /**
     * These are the same four figures for the limosis group. Setting a figure in one group never
     * changes a figure in another group.
     */
    private float limosisDataAverage;
    private int limosisDataCount;
    private int limosisDataNormalCount;
    private int limosisDataLowCount;
    /**
     * Before-meal group, kept in the same shape as the others so callers can fill all four groups
     * the same way.
     */
    private float beforeMealDataAverage;
    private int beforeMealDataCount;
    private int beforeMealDataNormalCount;
    private int beforeMealDataLowCount;
    /**
     * After-meal group; like every group, a figure left unset reads as 0.
     */
    private float afterMealDataAverage;
    private int afterMealDataCount;
    private int afterMealDataNormalCount;
    private int afterMealDataLowCount;
    /**
     * This single latest value is kept apart from the groups and is not tied to any of their
     * counts. The getter and setter share this spelling, so renaming the field means changing
     * both.
     */
    private float lastestDataValue;

    public float getAfterMealDataAverage() {
        return afterMealDataAverage;
    }

    public int getAfterMealDataCount() {
        return afterMealDataCount;
    }

    public int getAfterMealDataLowCount() {
        return afterMealDataLowCount;
    }

    public int getAfterMealDataNormalCount() {
        return afterMealDataNormalCount;
    }

    public float getAllDataAverage() {
        return allDataAverage;
    }

    public int getAllDataCount() {
        return allDataCount;
    }

    public int getAllDataLowCount() {
        return allDataLowCount;
    }

    public int getAllDataNormalCount() {
        return allDataNormalCount;
    }

    public float getBeforeMealDataAverage() {
        return beforeMealDataAverage;
    }

    public int getBeforeMealDataCount() {
        return beforeMealDataCount;
    }

    public int getBeforeMealDataLowCount() {
        return beforeMealDataLowCount;
    }

    public int getBeforeMealDataNormalCount() {
        return beforeMealDataNormalCount;
    }

    public float getLastestDataValue() {
        return lastestDataValue;
    }

    public float getLimosisDataAverage() {
        return limosisDataAverage;
    }

    public int getLimosisDataCount() {
        return limosisDataCount;
    }

    public int getLimosisDataLowCount() {
        return limosisDataLowCount;
    }

    public int getLimosisDataNormalCount() {
        return limosisDataNormalCount;
    }

    public void setAfterMealDataAverage(float afterMealDataAverage) {
        this.afterMealDataAverage = afterMealDataAverage;
    }

    public void setAfterMealDataCount(int afterMealDataCount) {
        this.afterMealDataCount = afterMealDataCount;
    }

    public void setAfterMealDataLowCount(int afterMealDataLowCount) {
        this.afterMealDataLowCount = afterMealDataLowCount;
    }

    public void setAfterMealDataNormalCount(int afterMealDataNormalCount) {
        this.afterMealDataNormalCount = afterMealDataNormalCount;
    }

    public void setAllDataAverage(float allDataAverage) {
        this.allDataAverage = allDataAverage;
    }

    public void setAllDataCount(int allDataCount) {
        this.allDataCount = allDataCount;
    }

    public void setAllDataLowCount(int allDataLowCount) {
        this.allDataLowCount = allDataLowCount;
    }

    public void setAllDataNormalCount(int allDataNormalCount) {
        this.allDataNormalCount = allDataNormalCount;
    }

    public void setBeforeMealDataAverage(float beforeMealDataAverage) {
        this.beforeMealDataAverage = beforeMealDataAverage;
    }

    public void setBeforeMealDataCount(int beforeMealDataCount) {
        this.beforeMealDataCount = beforeMealDataCount;
    }

    public void setBeforeMealDataLowCount(int beforeMealDataLowCount) {
        this.beforeMealDataLowCount = beforeMealDataLowCount;
    }

    public void setBeforeMealDataNormalCount(int beforeMealDataNormalCount) {
        this.beforeMealDataNormalCount = beforeMealDataNormalCount;
    }

    public void setLastestDataValue(float lastestDataValue) {
        this.lastestDataValue = lastestDataValue;
    }

    public void setLimosisDataAverage(float limosisDataAverage) {
        this.limosisDataAverage = limosisDataAverage;
    }

    public void setLimosisDataCount(int limosisDataCount) {
        this.limosisDataCount = limosisDataCount;
    }

    public void setLimosisDataLowCount(int limosisDataLowCount) {
        this.limosisDataLowCount = limosisDataLowCount;
    }

    public void setLimosisDataNormalCount(int limosisDataNormalCount) {
        this.limosisDataNormalCount = limosisDataNormalCount;
    }
}
