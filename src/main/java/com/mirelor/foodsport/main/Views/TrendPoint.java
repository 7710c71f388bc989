package com.mirelor.foodsport.main.Views;

/**
 * A point of DayWalkTrendView's line, in view pixels.
 */
public class TrendPoint {
    private final float x;
    private final float y;

    public TrendPoint(DayWalkTrendView view, float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
