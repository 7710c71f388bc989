package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.account.main.views.GesturePassCallBack;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

import java.util.ArrayList;

/**
 * Unlock pad of the gesture screen (gesture_type 243): the right pattern is handed back to the
 * caller; when no try is left the stored tries are cleared and sign-in (18201) opens instead.
 */
class GestureUnlockCallback implements GesturePassCallBack {

    final DoctorAccountGesturePassActivity activity;

    GestureUnlockCallback(DoctorAccountGesturePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gestureTouchEnd(GesturePasswordStateCode stateCode, ArrayList<String> passwordCodes) {
        switch (stateCode) {
            case PASSWORD_UNLOCK_SUCCESSFULLY:
                activity.passwordList = new ArrayList<String>(passwordCodes);
                activity.onBackPressed();
                break;
            case PASSWORD_ERROR_LEFT_TIMES:
                AppContext appContext = (AppContext) activity.getApplicationContext();
                AppSettings.getInstance(activity).setGesturConfig(appContext.getActiveUser().getSn(), "");
                DoctorAccountActivityRegistry.getInstance(activity).showActivity(18201);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
