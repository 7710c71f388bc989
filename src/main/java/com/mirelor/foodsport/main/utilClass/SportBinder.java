package com.mirelor.foodsport.main.utilClass;

import android.os.Binder;

/**
 * The local binder of RecordSportService: lets the screen pause and continue the recording.
 */
public class SportBinder extends Binder {
    private final RecordSportService service;

    public SportBinder(RecordSportService service) {
        this.service = service;
    }

    public void setSuspend(boolean suspend) {
        service.setSuspendd(suspend);
    }
}
