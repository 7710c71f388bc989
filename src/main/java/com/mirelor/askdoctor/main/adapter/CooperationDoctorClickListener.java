/*
 * Handles a tap on a doctor row. It first records an analytics event through MobclickAgent, then
 * asks the router to open screen code 10017 with the doctor's id and name in a Bundle.
 */
package com.mirelor.askdoctor.main.adapter;

import android.os.Bundle;
import android.view.View;

import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.umeng.analytics.MobclickAgent;

class CooperationDoctorClickListener implements View.OnClickListener {

    final CooperationDoctorAdapter2 adapter;
    final CooperationDoctor doctor;

    CooperationDoctorClickListener(CooperationDoctorAdapter2 adapter, CooperationDoctor doctor) {
        this.adapter = adapter;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        String eventName = "otherdoctorpage";
        // The event is sent before navigation, using the adapter's context.
        MobclickAgent.onEvent(adapter.context, eventName);

        Bundle data = new Bundle();
        data.putString("docId", doctor.getDocId());
        data.putString("docName", doctor.getDocName());
        // The router is fetched from the adapter's context on each tap. The code 10017 is passed
        // through unchanged.
        AskDoctorRouter.getInstance(adapter.context).showActivity(10017, data);
    }
}
