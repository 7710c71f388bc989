/*
 * Finishes a care-toggle request for DoctorRankingUserActivity. Both outcomes close the loading
 * dialog. Only a response whose s field is -200 flips amICare, copies it onto the patient, saves
 * the patient through patientManager and swaps the switch icon.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;

import org.json.JSONObject;

// 关注患者状态切换回调
class CareToggleCallback implements DataCallback<JSONObject>{

    final DoctorRankingUserActivity activity;
    CareToggleCallback(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(String error) {
        if(activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject result) {
        if(activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        // A null response changes neither the care state nor the icon; only the dialog has been
        // closed.
        if(result==null) {
            return;
        }

        //如果操作成功
        if(-200 == result.optInt("s")) {
            activity.amICare = !activity.amICare;
            activity.patient.setAmICare(activity.amICare);
            activity.patientManager.updatePatient(activity.patient);
            AppSettings.getInstance(activity).setPatientCareChange(activity.patient.getDid(), activity.patient.getDid());
            // The icon follows the new value: the pressed switch when cared, the normal switch
            // otherwise.
            if(activity.amICare) {
                activity.attentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_p);
            } else {
                activity.attentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_n);
            }
        }
    }

}
