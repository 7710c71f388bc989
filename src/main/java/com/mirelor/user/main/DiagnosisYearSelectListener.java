/*
 * Applies a year picked in a wheel dialog as the diagnosis time on the health-info screen.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

class DiagnosisYearSelectListener implements WheelDialog.ResultListener {

    final UserHealthInfo info;
    final WheelColumn unit;

    DiagnosisYearSelectListener(UserHealthInfo userHealthInfo, WheelColumn wc) {
        info = userHealthInfo;
        unit = wc;
    }

    @Override
    public void getResult(List<String> result) {
        // The first wheel column holds the year as text, which is parsed to an int.
        int selected = NetworkUtils.StringParseInt(result.get(0));
        // diagnosisTime keeps the value returned by changeYearToMills and is passed unchanged to
        // userInfo below.
        info.diagnosisTime = DateUtils.changeYearToMills(selected);
        // The row shows getYearLong of that time followed by the unit column's label.
        info.diagnosisItem.setRightText(DateUtils.getYearLong(info.diagnosisTime, false) + unit.getLabel());
        info.userInfo.setDiagnosis(info.diagnosisTime);
    }
}
