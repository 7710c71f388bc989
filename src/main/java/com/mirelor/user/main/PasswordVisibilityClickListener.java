/*
 * Toggles whether the login password is shown when its right image is tapped, after logging two
 * MobclickAgent events.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.EditWithIcon;
import com.umeng.analytics.MobclickAgent;

class PasswordVisibilityClickListener implements EditWithIcon.OnRightImageClickListener {

    final UserLoginActivity activity;

    PasswordVisibilityClickListener(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void onRightImageClicked() {
        MobclickAgent.onEvent(activity, "c192");
        // 友盟统计按钮(c212)，统计密码可见
        MobclickAgent.onEvent(activity, "c212");
        // A stored MD5: value never toggles, so it stays hidden.
        if (!activity.passwordEdit.getText().startsWith("MD5:")) {
            activity.passwordEdit.setRightImageSelected(!activity.passwordEdit.isRightImageSelected());
            // The shown state follows the new selected state, and then the cursor returns to the
            // end of the text.
            activity.passwordEdit.setEtInputBoxShow(activity.passwordEdit.isRightImageSelected());
            activity.passwordEdit.setEditSelection(activity.passwordEdit.getText().length());
        }
    }
}
