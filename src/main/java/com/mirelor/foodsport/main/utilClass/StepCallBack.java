package com.mirelor.foodsport.main.utilClass;

/**
 * Told the step count each time StepCounter detects a step.
 */
public interface StepCallBack {
    void noticeStep(int step);
}
