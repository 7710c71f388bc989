/*
 * Opens the saved-accounts popup under the username field when that field's right icon is tapped
 * on the login screen.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.EditWithIcon;

class AccountDropdownClickListener implements EditWithIcon.OnRightIconClickListener {

    final UserLoginActivity activity;

    AccountDropdownClickListener(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void onRightIconClicked() {
        activity.showAllUsersPopup();
        // Anchors popupWindow directly below usernameEdit with no x or y offset, after
        // showAllUsersPopup has run.
        activity.popupWindow.showAsDropDown(activity.usernameEdit, 0, 0);
    }
}
