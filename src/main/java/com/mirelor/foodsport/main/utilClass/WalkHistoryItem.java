package com.mirelor.foodsport.main.utilClass;

/**
 * One day of the walking history, read with Gson (date, steps, cal).
 */
public class WalkHistoryItem {
    private String date;
    private int steps;
    private float cal;

    public String getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public float getCal() {
        return cal;
    }
}
