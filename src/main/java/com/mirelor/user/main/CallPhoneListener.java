/*
 * Click handler for a dialog button on the change-mobile screen that closes the dialog, then
 * places a call to the given number with an ACTION_CALL intent started from the owning activity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneListener implements View.OnClickListener {
    final UserChangeMobile activity;
    final Dialog dialog;
    final String phoneNumber;

    CallPhoneListener(UserChangeMobile activity, Dialog dialog, String phoneNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }
}
