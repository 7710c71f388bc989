/*
 * Parses the first WheelDialog column to an int and shows it with a degree sign in the activity's
 * wine degree view, so "52" becomes "52°".
 */
package com.mirelor.study.act;

import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class WineDegreeResultListener implements WheelDialog.ResultListener {
    final CalculateDetailActivity activity;

    WineDegreeResultListener(CalculateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> list) {
        int degree = NetworkUtils.StringParseInt(list.get(0));
        this.activity.wineDegreeView.setRightText(degree + "°");
    }
}
