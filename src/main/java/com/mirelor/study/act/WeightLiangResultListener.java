/*
 * Copies the first WheelDialog column, unparsed, into the wine weight view and appends the 两 unit,
 * so "3" shows as "3两".
 */
package com.mirelor.study.act;

import com.mirelor.common.ui.views.WheelDialog;

import java.util.List;

class WeightLiangResultListener implements WheelDialog.ResultListener {
    final CalculateDetailActivity activity;

    WeightLiangResultListener(CalculateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> list) {
        String weight = list.get(0);
        this.activity.wineWeightView.setRightText(weight + "两");
    }
}
