/*
 * Flips the selected state of the password field's right icon, shows or hides the text to match,
 * then moves the cursor to the end.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.EditWithIcon;

class ToggleInputBoxListener implements EditWithIcon.OnRightImageClickListener {

    final UserCheckCodeActivity activity;

    ToggleInputBoxListener(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightImageClicked() {
        //更改图标状态
        boolean rightImageSelected = activity.passwordInput.isRightImageSelected();
        // The new state is read back below, so the display always follows the icon after the flip.
        activity.passwordInput.setRightImageSelected(!rightImageSelected);
        //更改控件显示状态
        activity.passwordInput.setEtInputBoxShow(activity.passwordInput.isRightImageSelected());
        // The cursor is placed after the last character, e.g. position 8 for an 8-character
        // password.
        activity.passwordInput.setEditSelection(activity.passwordInput.getText().length());
    }
}
