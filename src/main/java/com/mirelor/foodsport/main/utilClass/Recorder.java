package com.mirelor.foodsport.main.utilClass;

/**
 * The clock of a walk recording.
 */
public interface Recorder {
    void start();

    void setSuspend(boolean suspend);
}
