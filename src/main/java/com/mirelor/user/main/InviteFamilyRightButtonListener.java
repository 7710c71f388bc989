/*
 * Receives right-button clicks from a NetworkUtils dialog for UserInviteFamilyActivity; a click
 * changes nothing in this class.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

class InviteFamilyRightButtonListener implements NetworkUtils.DialogButtonListener {

    final UserInviteFamilyActivity activity;

    InviteFamilyRightButtonListener(UserInviteFamilyActivity userInviteFamilyActivity) {
        activity = userInviteFamilyActivity;
    }

    @Override
    public void onRightButtonClick(View v) {
    }
}
