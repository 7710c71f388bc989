/*
 * Reacts to the end of a gesture drawn in GestureFragment's lock view. A successful unlock
 * switches off the gesture password flag and reports success through the fragment's callback if
 * one is set. The error code opens screen 18201 and saves an empty gesture for the active user's
 * sn. Any other code is ignored.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.account.main.views.GesturePassCallBack;

import java.util.ArrayList;

/**
 * 手势密码锁回调
 *
 */

class GestureTouchEndCallback implements GesturePassCallBack{

    final GestureFragment fragment;

    GestureTouchEndCallback(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void gestureTouchEnd(GesturePassCallBack.GesturePasswordStateCode code,
                   ArrayList<String> passList) {

        // Logs the state text from the code's string resource together with the drawn points;
        // passList must be non-null here.
        Log.d("wdd", fragment.getResources().getString(code.getString()) + "  passList =" + passList.toString());

        switch (code) {
            case PASSWORD_UNLOCK_SUCCESSFULLY:
                AppSettings.getInstance(fragment.context).setSwitchGesturePasswordFlag(false);
                if(fragment.callback != null){
                    fragment.callback.onSuccess();
                }
                break;
            case PASSWORD_ERROR_LEFT_TIMES:
                Log.i("wdd", "Error return");
                ModuleRouter.getInstance(fragment.context).showActivity(18201);
                AppSettings.getInstance(fragment.appContext).setGesturConfig(
                        fragment.appContext.getActiveUser().getSn(), "");
                break;
            default:
                break;
        }
    }
}
