package com.mirelor.foodsport.main.utilClass;

/**
 * One walk record of the home walk data, read with Gson (steps, cal, startTime).
 */
public class WalkRecord {
    private int steps;
    private float cal;
    private long startTime;

    public int getSteps() {
        return steps;
    }

    public float getCal() {
        return cal;
    }

    public long getStartTime() {
        return startTime;
    }
}
