/*
 * Updates the phone-binding screen when a message with code 1 arrives, which SafeInfoCallback2
 * posts after a load or an error; other codes are ignored. It reads the activity's safeInfo when
 * the message runs, so the text shows whatever was stored before then.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

import java.util.Locale;

class BoundPhoneHandler extends Handler {
    final ChangeBoundPhone phoneActivity;
    BoundPhoneHandler(ChangeBoundPhone mActivity) {
        phoneActivity=mActivity;

    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1) {
            String str = phoneActivity.getResources().getString(R.string.user_now_number);
            String strNull = phoneActivity.getResources().getString(R.string.user_now_no_number);

            // Null info or an empty number shows the no-number label and a bind button; otherwise
            // the number fills the label's format and the button offers a change.
            if (phoneActivity.safeInfo != null && !StringUtils.isEmpty(phoneActivity.safeInfo.getMobile_number())) {
                phoneActivity.nowPhoneText.setText(String.format(Locale.US, str, phoneActivity.safeInfo.getMobile_number()));
                phoneActivity.changePhoneButton.setText(phoneActivity.getResources().getString(R.string.user_change_number));
            } else {
                phoneActivity.nowPhoneText.setText(strNull);
                phoneActivity.changePhoneButton.setText(phoneActivity.getResources().getString(R.string.user_bound_number));
            }
        }
    }
}
