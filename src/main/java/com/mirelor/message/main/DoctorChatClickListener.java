/*
 * Handles a click in the conversation screen by opening a patient-module screen for the current
 * chat partner, unless the conversation target is "DMTalk", in which case nothing happens.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.module.PatientModule;
import com.umeng.analytics.MobclickAgent;

class DoctorChatClickListener implements View.OnClickListener {

    final MessageConversationActivity activity;

    DoctorChatClickListener(MessageConversationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(!activity.targetId.equals("DMTalk")){
            // Without a network connection only a toast is shown and no screen is opened.
            if(!NetworkUtils.isNetworkConnected(activity))
                ToastUtils.ToastMessage(activity,
                        activity.getResources().getString(R.string.network_not_connected_tips));
            else{
                // The conversation target id goes in under both "uid" and "did", with the title as
                // "name". A usage event is recorded before the screen opens.
                Bundle bundle = new Bundle();
                bundle.putString("uid", activity.targetId);
                bundle.putString("name", activity.title);
                bundle.putString("did", activity.targetId);
                bundle.putString("name", activity.title);
                MobclickAgent.onEvent(activity.appContext , EventKeys.CHATDATA);
                PatientModule.getInstance(activity).showActivity(16004,bundle);
            }
        }
    }
}
