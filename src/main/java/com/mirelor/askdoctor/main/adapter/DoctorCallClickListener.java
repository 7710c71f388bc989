/*
 * Click handler for a cooperating doctor's call button. Unless NetworkUtils reports a double
 * click, it records the "callotherdoctor" analytics event and asks the adapter to send a friend
 * request to the doctor captured at bind time.
 */
package com.mirelor.askdoctor.main.adapter;

import android.view.View;

import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class DoctorCallClickListener implements View.OnClickListener {

    final CooperationDoctorAdapter adapter;
    final CooperationDoctor doctorItem;

    DoctorCallClickListener(CooperationDoctorAdapter adapter, CooperationDoctor doctorItem) {
        this.adapter = adapter;
        this.doctorItem = doctorItem;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isDoubleClick()) {
            MobclickAgent.onEvent(adapter.context, "callotherdoctor");
            adapter.addFriend(doctorItem.getDocSn());
        }
    }
}
