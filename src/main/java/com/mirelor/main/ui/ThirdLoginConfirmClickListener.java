/*
 * Dialog button listener that starts the upgrade of the stored third-party login through
 * MainActivity.upgradeThirdUser. The button index is ignored, so any button this is attached to
 * triggers the upgrade.
 */
package com.mirelor.main.ui;

import android.content.DialogInterface;

import com.mirelor.user.db.bean.ThirdLoginInfoBean;

class ThirdLoginConfirmClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final ThirdLoginInfoBean thirdLoginInfo;

    ThirdLoginConfirmClickListener(MainActivity activity, ThirdLoginInfoBean thirdLoginInfo) {
        this.activity = activity;
        this.thirdLoginInfo = thirdLoginInfo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.upgradeThirdUser(thirdLoginInfo);
    }
}
