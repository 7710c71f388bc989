/*
 * Parses the first WheelDialog column to an int and writes it, with no unit, to the activity's age
 * view, so "35" shows as "35".
 */
package com.mirelor.study.act;

import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class CountResultListener implements WheelDialog.ResultListener {
    final CalculateDetailActivity activity;

    CountResultListener(CalculateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> list) {
        int age = NetworkUtils.StringParseInt(list.get(0));
        this.activity.ageView.setRightText(age + "");
    }
}
