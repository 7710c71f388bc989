/*
 * Handles the server reply to an accept, refuse or delete request built by PatientActionRequest,
 * reading that owner's action, database, handler and dialog. A status of -200 applies the action
 * locally: accept marks the patient, keeps any returned version and updates the row, while refuse
 * and delete remove the row and clear a cached string. Only after the database change succeeds is
 * the patient's conversation removed, addDoctorInfo run and the action's ID with the patient
 * posted to the handler. Status -1108 posts ACTION_REPEAT, and any other status shows the reply's
 * "m" text.
 */
package com.mirelor.doctor.patients.request;

import android.os.Bundle;
import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：接受、拒绝或删除病人请求的回调
 */
class PatientActionCallback implements DataCallback<JSONObject> {

    final PatientActionRequest owner;
    final ModelPatient patient;
    /**
     * The user sn the caller passed to execute; used only to build the cache key on refuse or
     * delete.
     */
    final String sn;

    PatientActionCallback(PatientActionRequest owner, ModelPatient patient, String sn){
        this.owner = owner;
        this.patient = patient;
        this.sn = sn;
    }

    @Override
    public void onError(String error) {
        // A network failure changes nothing locally; it only shows the fixed string and closes the
        // dialog.
        ToastUtils.ToastMessage(owner.context, R.string.network_return_null);
        Log.i("PatientAction","dismiss dialog");
        owner.dialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            // -200 is the success status; only this branch touches the database.
            if (-200 == json.optInt("s")) {
                //如果是接受，要处理的业务
                switch (owner.action) {
                    case ACTION_APPLY:
                        AppSettings.getInstance(owner.appContext).setNotClicked(patient.getDid(),owner.appContext.getActiveUser().getSn(),true);
                        patient.setIsPatient(true);
                        //更新数据库

                        try {
                            // "d" is read as a string holding an object; when it is missing,
                            // optString gives "" and new JSONObject("") throws, so the catch keeps
                            // the old version.
                            JSONObject ob = new JSONObject(json.optString("d"));
                            int version = ob.optInt("ver");

                            // A zero or missing "ver" keeps the stored version, which the next
                            // execute sends as "version".
                            if (version != 0)
                                patient.setVersion(version);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // If the update changes no row, nothing further happens: the conversation
                        // stays and the handler gets no message.
                        long result = owner.patientDb.updatePatient(patient);

                        if (result > 0) {
                            MessageClientProvider.getClient(owner.appContext).removeConversation(patient.getDid());

                         owner.addDoctorInfo(true,patient);

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("patient_key", patient);

                            if (owner.handler != null) {
                                // The message's what is the current action's ID and its obj is the
                                // updated patient.
                                owner.handler.obtainMessage(owner.action.getActionId(), patient).sendToTarget();
                            }
                        }
                        break;
                    case ACTION_REFUSE:
                    case ACTION_DELETE:
                        // Refuse and delete share this path, so both drop the local patient row.
                        long deletethisResult = owner.patientDb.deletePatient(patient);
                        //成功后发
                        if (deletethisResult > 0) {
                            // Without an active user, the cache clear and the flag are skipped,
                            // but the conversation is still removed below.
                            if (owner.appContext.getActiveUser() != null) {
                                //删除病例缓存
                                DiskCacheManager.getInstance(owner.appContext).writeCacheString("", owner.appContext.getActiveUser().getSn() + sn + "doc");
                                AppSettings.getInstance(owner.appContext).setNotClicked(patient.getDid(),owner.appContext.getActiveUser().getSn(),true);
                            }
                            //移除关联的对话
                            MessageClientProvider.getClient(owner.appContext).removeConversation(patient.getDid());

                            owner.addDoctorInfo(false,patient);

                            if (owner.handler != null) {
                                owner.handler.obtainMessage(owner.action.getActionId(), patient).sendToTarget();
                            }
                        }
                        break;
                }
            } //如果已经是病人
            else if (-1108 == json.optInt("s")){
                if (owner.handler != null) {
                    // The database is left as it is; the handler only learns that the request
                    // repeated.
                    owner.handler.obtainMessage(DMessageAction.ACTION_REPEAT.getActionId(), patient).sendToTarget();
                }
            }
            else {
                // Shows the server's "m" text as it is, without mapping it.
                ToastUtils.ToastMessage(owner.context, json.optString("m"));
            }
        }

        // Runs after every onSuccess path, including a null reply, so the dialog closes whatever
        // the status.
        if (owner.dialog != null) {
            Log.i("PatientAction","dismiss dialog");
            owner.dialog.dismiss();
        }
    }
}
