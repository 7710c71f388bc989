package com.mirelor.foodsport.main.utilClass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts steps from the accelerometer: a step is a rise of the acceleration magnitude above the
 * threshold after it was below it, at least 250 ms after the last step.
 */
public class StepCounter implements SensorEventListener {

    /** The steps counted in the current recording. */
    public static int CURRENT_SETP = 0;

    private static final float THRESHOLD = 11.5f;
    private static final long MIN_INTERVAL = 250;

    private StepCallBack stepCallBack;
    private boolean above = false;
    private long lastStepTime = 0;

    public void setStepCallBack(StepCallBack stepCallBack) {
        this.stepCallBack = stepCallBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (magnitude > THRESHOLD) {
            long now = System.currentTimeMillis();
            if (!above && now - lastStepTime >= MIN_INTERVAL) {
                lastStepTime = now;
                CURRENT_SETP++;
                if (stepCallBack != null) {
                    stepCallBack.noticeStep(CURRENT_SETP);
                }
            }
            above = true;
        } else {
            above = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
