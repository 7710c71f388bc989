/*
 * Applies a height picked in a wheel dialog to the health-info screen, setting the field, the
 * displayed row and userInfo to the same parsed value.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class HeightSelectListener implements WheelDialog.ResultListener {

    final UserHealthInfo info;
    final WheelColumn unit;

    HeightSelectListener(UserHealthInfo userHealthInfo, WheelColumn wc) {
        info = userHealthInfo;
        unit = wc;
    }

    @Override
    public void getResult(List<String> result) {
        info.height = NetworkUtils.StringParseInt(result.get(0));
        // A pick of 170 with a unit label of cm shows 170cm.
        info.heightItem.setRightText(info.height + unit.getLabel());
        info.userInfo.setHeight(info.height);
    }
}
