/*
 * Stores text confirmed in an input dialog as the hospital on the health-info screen.
 */
package com.mirelor.user.main;

import android.text.TextUtils;

import com.mirelor.common.ui.views.InputDialog;

class HospitalInputListener implements InputDialog.SureClickListener {

    final UserHealthInfo info;

    HospitalInputListener(UserHealthInfo userHealthInfo) {
        info = userHealthInfo;
    }

    @Override
    public void onClickSureListen(String clicked) {
        // Empty or null input is ignored, so the previous hospital stays shown and saved.
        if (!TextUtils.isEmpty(clicked)) {
            info.hospitalItem.setRightText(clicked);
            info.userInfo.setHospital(clicked);
        }
    }
}
