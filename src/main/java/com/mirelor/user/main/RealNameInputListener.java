/*
 * Stores text confirmed in an input dialog as the real name on the health-info screen.
 */
package com.mirelor.user.main;

import android.text.TextUtils;

import com.mirelor.common.ui.views.InputDialog;

class RealNameInputListener implements InputDialog.SureClickListener {

    final UserHealthInfo info;

    RealNameInputListener(UserHealthInfo userHealthInfo) {
        info = userHealthInfo;
    }

    @Override
    public void onClickSureListen(String clicked) {
        // Empty or null input is ignored, so the previous name stays shown and saved.
        if (!TextUtils.isEmpty(clicked)) {
            info.nameItem.setRightText(clicked);
            info.userInfo.setRealName(clicked);
        }
    }
}
