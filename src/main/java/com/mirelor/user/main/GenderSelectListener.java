/*
 * Applies the gender chosen in a wheel dialog to the health-info screen, to its gender field and
 * to userInfo.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.ui.views.WheelDialog;

import java.util.List;

class GenderSelectListener implements WheelDialog.ResultListener {

    final UserHealthInfo info;

    GenderSelectListener(UserHealthInfo userHealthInfo) {
        info = userHealthInfo;
    }

    @Override
    public void getResult(List<String> result) {
        String selected = result.get(0);
        info.genderItem.setRightText(selected);
        // Only the exact sex_man string gives 1; any other choice gives 2.
        if (info.getString(R.string.sex_man).equals(selected)) {
            info.gender = 1;
        } else {
            info.gender = 2;
        }
        info.userInfo.setGender(info.gender);
    }
}
