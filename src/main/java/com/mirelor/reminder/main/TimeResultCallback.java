/*
 * Passes a wheel dialog result to ReDetails.onTimeSet, parsing the first entry as the hour and the
 * second as the minute with NetworkUtils.StringParseInt, so the list must hold at least two
 * entries.
 */
package com.mirelor.reminder.main;

import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

/**
 * 详情页设置时间回调方法
 */
class TimeResultCallback implements WheelDialog.ResultListener {

    final ReDetails details;

    TimeResultCallback(ReDetails reDetails) {
        this.details = reDetails;
    }

    @Override
    public void getResult(List<String> list) {
        details.onTimeSet(NetworkUtils.StringParseInt(list.get(0)), NetworkUtils.StringParseInt(list.get(1)));
    }
}
