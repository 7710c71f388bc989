/*
 * Applies a weight picked in a wheel dialog to the health-info screen, setting the field, the
 * displayed row and userInfo to the same parsed value.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class WeightSelectListener implements WheelDialog.ResultListener {

    final UserHealthInfo info;
    final WheelColumn unit;

    WeightSelectListener(UserHealthInfo userHealthInfo, WheelColumn wc) {
        info = userHealthInfo;
        unit = wc;
    }

    @Override
    public void getResult(List<String> result) {
        info.weight = NetworkUtils.StringParseInt(result.get(0));
        // A pick of 65 with a unit label of kg shows 65kg.
        info.weightItem.setRightText(info.weight + unit.getLabel());
        info.userInfo.setWeight(info.weight);
    }
}
