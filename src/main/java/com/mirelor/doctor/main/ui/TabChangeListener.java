/*
 * Logs a MobclickAgent analytics event each time the user switches to one of the four built tabs,
 * mapping the tab tag to an EventKeys constant. Any other tag, such as the meeting tag, logs
 * nothing.
 */
package com.mirelor.doctor.main.ui;

import android.widget.TabHost;

import com.mirelor.common.settings.EventKeys;
import com.umeng.analytics.MobclickAgent;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final DoctorMainActivity activity;

    TabChangeListener(DoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if(tabId.equals(DoctorMainActivity.MAIN_TAG_MESSAGE)){
            MobclickAgent.onEvent(activity.context, EventKeys.MESSAGE);
        }else if(tabId.equals(DoctorMainActivity.MAIN_TAG_MY_PATIENTS)){
            MobclickAgent.onEvent(activity.context, EventKeys.PATIENTMANAGE);
        }else if(tabId.equals(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION)){
            MobclickAgent.onEvent(activity.context, EventKeys.KNOWLEDGE);
        }else if(tabId.equals(DoctorMainActivity.MAIN_TAG_ACCOUNT)){
            MobclickAgent.onEvent(activity.context, EventKeys.ME);
        }
    }
}
