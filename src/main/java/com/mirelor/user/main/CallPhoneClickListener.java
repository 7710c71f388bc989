/*
 * Closes the given dialog and then starts a phone call to the stored number from
 * AccountSecurityInputCodeActivity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {

    final AccountSecurityInputCodeActivity activity;
    final Dialog dialog;
    final String phone;

    CallPhoneClickListener(AccountSecurityInputCodeActivity accountSecurityInputCodeActivity, Dialog d, String s) {
        activity = accountSecurityInputCodeActivity;
        dialog = d;
        phone = s;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 触发拨打电话的意图
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phone.replaceAll("-",
                        "")));
        // Dashes were stripped above, so 400-123-4567 dials as tel:4001234567; ACTION_CALL dials
        // at once instead of opening the dialer, and it needs the call-phone permission.
        activity.startActivity(intent);
    }
}
