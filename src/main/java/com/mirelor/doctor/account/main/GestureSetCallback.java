package com.mirelor.doctor.account.main;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.main.views.GesturePassCallBack;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Setting (241) or changing (242) the gesture: once the pattern is drawn twice alike it is sent to
 * the server as JSON array text.
 */
class GestureSetCallback implements GesturePassCallBack {

    final DoctorAccountGesturePassActivity activity;
    final int type;

    GestureSetCallback(DoctorAccountGesturePassActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void gestureTouchEnd(GesturePasswordStateCode stateCode, ArrayList<String> passwordCodes) {
        if (stateCode != GesturePasswordStateCode.PASSWORD_GESTURE_SETSUCCESS) {
            return;
        }
        if (!activity.isNetworkConnected()) {
            ToastUtils.showToast(activity, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        activity.passwordList = new ArrayList<String>(passwordCodes);
        activity.submitGesture(new JSONArray(passwordCodes).toString());
    }
}
