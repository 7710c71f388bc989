/*
 * Receives the message a patient action produced for DoctorRankingUserActivity, and always closes
 * the loading dialog first. When msg.what maps to a refuse or delete action, it takes the patient
 * from msg.obj and removes that patient's conversation. It then shows a toast, broadcasts the
 * patient under patient_key, and closes both this activity and the conversation screen.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.main.MessageConversationActivity;

//删除结果处理
class DeleteResultHandler extends Handler{
    final DoctorRankingUserActivity activity;

    DeleteResultHandler(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // loadingDialog is read without a null check; DeletePatientDialogListener sets it before
        // starting the request.
        activity.loadingDialog.dismiss();
        activity.dialogBuilder.create().dismiss();
        DMessageAction action = DMessageAction.getActionById(msg.what);
        if(action==DMessageAction.ACTION_REFUSE || action==DMessageAction.ACTION_DELETE){
            // msg.obj must be a ModelPatient; it replaces the activity's patient before its did is
            // read.
            activity.patient = (ModelPatient)msg.obj;
            MessageClientProvider.getClient(activity).removeConversation(activity.patient.getDid());
            ToastUtils.ToastMessage(activity, R.string.doctor_message_patient_delete_success);
            Bundle bundle = new Bundle();
            bundle.putParcelable("patient_key", activity.patient);
            UIBroadcastReceiver.sendBroadcast(activity, UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REFUSE, bundle);
            AppManager.getAppManager().finishActivity(activity);//页面关闭
            AppManager.getAppManager().finishActivity(MessageConversationActivity.class);//页面会话关闭
        }
    }
}
