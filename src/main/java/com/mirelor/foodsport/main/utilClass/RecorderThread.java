package com.mirelor.foodsport.main.utilClass;

import android.content.Intent;
import android.os.Bundle;

/**
 * Ticks once a second while the recording is not suspended, sending the service's refresh
 * broadcast with time {1} (one second passed) and the current steps and distance.
 */
public class RecorderThread extends Thread implements Recorder {
    private final RecordSportService service;
    private volatile boolean suspend = false;

    public RecorderThread(RecordSportService service) {
        this.service = service;
        setDaemon(true);
    }

    @Override
    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (suspend || service.suspended) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putIntArray("time", new int[]{1});
            bundle.putInt("totalStepsCount", service.totalSteps);
            bundle.putDouble("distCount", service.distance);
            Intent intent = new Intent("com.mirelor.foodsport.pedometer.refresh");
            intent.putExtras(bundle);
            service.sendBroadcast(intent);
        }
    }
}
