/*
 * Applies a remark change after SET_REMARKS replies. On -200, when a local patient was found, the
 * remark is set and the row updated. If the update changes a row, ACTION_REMARK goes to the
 * handler and the patient is broadcast under "patient_key". The dialog is closed after any reply.
 */
package com.mirelor.doctor.patients.request;

import android.os.Bundle;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ErrorCodeMapper;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;

import org.json.JSONObject;

/**
 * 描述：设置备注回调
 */
class PatientRemarkCallback implements DataCallback<JSONObject> {

    final PatientRemarkRequest owner;
    final ModelPatient patient;
    /**
     * The remark sent to the server; it is applied locally only on a success status.
     */
    final String remark;

    PatientRemarkCallback( PatientRemarkRequest owner,ModelPatient patient,String remark){
        this.owner = owner;
        this.patient = patient;
        this.remark = remark;
    }

    @Override
    public void onError(String error) {
        // A failed request keeps the old remark and sends no message.
        if(owner.dialog!=null){
            owner.dialog.dismiss();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Any status other than -200 leaves the local record untouched and shows message "m" (an error key in its words).
        if (-200 == json.optInt("s")) {
            Bundle bundle = new Bundle();
            // The patient is null when execute found no local row; the server change then has no
            // local effect.
            if (patient != null) {
                patient.setRemarks(remark);
                long updateResult = owner.patientDb.updatePatient(patient);
                bundle.putParcelable("patient_key", patient);
                // The handler and the broadcast fire only when the database update changed a row.
                if (updateResult > 0) {
                    owner.handler.obtainMessage(DMessageAction.ACTION_REMARK.getActionId()).sendToTarget();
                    UIBroadcastReceiver.sendBroadcast(owner.context, UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REMARK_NAME, bundle);
                }
            }
        } else {
            ToastUtils.ToastMessage(owner.context, ErrorCodeMapper.getInstance(owner.context).getErrorCode(json.optString("m")));
        }
        // Runs after both the success and the error-status paths.
        if(owner.dialog!=null){
            owner.dialog.dismiss();
        }
    }
}
