/*
 * Second stage of the detail request. On success it parses the JSON string and merges the details
 * into the activity's patient, creating one if absent. It then shows and stores that patient. On
 * error, only code -206 has any effect.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.patients.bean.ModelPatient;

import org.json.JSONException;
import org.json.JSONObject;

class PatientDetailResponseCallback implements ResponseHandler.ResultCallback {

    final PatientDetailCallback outer;

    PatientDetailResponseCallback(PatientDetailCallback patientDetailCallback) {
        this.outer = patientDetailCallback;
    }

    @Override
    public void error(int errorCode, String message) {

        //用户无效,api key错误，账户已冻结
        if(-206 == errorCode){
            UIBroadcastReceiver.sendBroadcast(outer.activity,
                    UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);
        }
    }

    @Override
    public void success(String jsonObjectString) {

        try {
            JSONObject result = new JSONObject(jsonObjectString);
            if (outer.activity.loadingDialog != null)
                outer.activity.loadingDialog.dismiss();
            if (result != null) {
                if (outer.activity.patient == null) {
                    outer.activity.patient = new ModelPatient();
                }

                //更新患者属性
                outer.activity.patient.getDetailsValuesFromJson(result);
                // did and uid are set after the JSON merge, so they win over anything the merge
                // wrote. uid comes from the active user, which must be present.
                outer.activity.patient.setDid(outer.patientDid);
                outer.activity.patient.setUid(outer.activity.appContext.getActiveUser().getSn());
                // An empty parsed name falls back to the name the activity already holds.
                if (StringUtils.isEmpty(outer.activity.patient.getName())) {
                    outer.activity.patient.setName(outer.activity.name);
                }

                // The merged patient is shown and saved to the database.
                outer.activity.bindPatient(outer.activity.patient);
                outer.activity.patientManager.insertPatient(outer.activity.patient);
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
