/*
 * Click handler that reads the voice service phone number from string resources and asks the
 * activity to show a call dialog for it.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;

class VoiceServiceClickListener implements View.OnClickListener {
    final UserChangeMobile activity;

    VoiceServiceClickListener(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.getResources().getString(R.string.voice_service_phone);
        activity.showCallDialog(phone);
    }
}
