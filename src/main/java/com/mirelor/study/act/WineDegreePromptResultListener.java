package com.mirelor.study.act;

import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class WineDegreePromptResultListener implements WheelDialog.ResultListener {
    final CalculateDetailActivity activity;

    WineDegreePromptResultListener(CalculateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> list) {
        // Writes the same wineDegreeView as WineDegreeResultListener: first wheel column, whole
        // number, degree sign.
        int degree = NetworkUtils.StringParseInt(list.get(0));
        this.activity.wineDegreeView.setRightText(degree + "°");
    }
}
