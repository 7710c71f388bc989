/*
 * Handles the result of a patient action started from PatitentMoreInfoActivity, closing the
 * loading dialog on every message. For a refuse or delete action, the patient in msg.obj becomes
 * activity.patient and its conversation is removed. Its care-change setting is then written with
 * an empty value. A toast and a patient_key broadcast go out, and both this activity and
 * DoctorRankingUserActivity are finished.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;

class PatientDeleteHandler extends Handler {
    final PatitentMoreInfoActivity activity;


    PatientDeleteHandler(PatitentMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // loadingDialog is read without a null check, so the request must have been started with
        // the dialog set, as DeletePatientClickListener does.
        activity.loadingDialog.dismiss();
        if(activity.dialog != null && activity.dialog.isShowing()){
            activity.dialog.dismiss();
        }
        DMessageAction action = DMessageAction.getActionById(msg.what);
        if(action == DMessageAction.ACTION_REFUSE || action == DMessageAction.ACTION_DELETE) {

            activity.patient = (ModelPatient) msg.obj;
            MessageClientProvider.getClient(activity).removeConversation(activity.patient.getDid());
            AppSettings.getInstance(activity).setPatientCareChange(activity.patient.getDid(), "");
            ToastUtils.ToastMessage(activity, R.string.doctor_message_patient_delete_success);
            Bundle bundle = new Bundle();
            bundle.putParcelable("patient_key", activity.patient);
            UIBroadcastReceiver.sendBroadcast(activity, UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REFUSE, bundle);
            AppManager.getAppManager().finishActivity(activity);//页面关闭
            AppManager.getAppManager().finishActivity(DoctorRankingUserActivity.class);
        }

    }

}
