/*
 * Dialog-button version of the delete flow for DoctorRankingUserActivity. The which argument is
 * ignored, so every button wired to this listener deletes. It logs an analytics event and looks
 * the patient up locally by the active user's sn and activity.uid. It then either closes the
 * screen or shows a deleting dialog and starts a PatientActionRequest.
 */
package com.mirelor.doctor.patients.main;

import android.content.DialogInterface;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.request.PatientActionRequest;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles the delete dialog's button by deleting the patient whose id is activity.uid.
 */
class DeletePatientDialogListener implements DialogInterface.OnClickListener{

    final DoctorRankingUserActivity activity;
    DeletePatientDialogListener(DoctorRankingUserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity.getBaseContext(), EventKeys.Remove_From_Patient);
        //从本地数据库中查询患者
        User user = activity.appContext.getActiveUser();
        ModelPatient patient = null;
        if(user != null) {
            patient = activity.patientManager.queryPatient(user.getSn(), activity.uid);
        }
        // With no active user or no stored record, no request is sent; the success toast is shown
        // and the activity is finished directly.
        if(patient == null){
            ToastUtils.ToastMessage(activity, R.string.doctor_message_patient_delete_success);
            AppManager.getAppManager().finishActivity(activity);
            return;
        }

        // loadingDialog is created lazily. An existing one is dismissed before it is shown again
        // with the deleting text.
        if(activity.loadingDialog==null)
            activity.loadingDialog = LoadingDialog.getInstance();
        else
            activity.loadingDialog.dismiss();
        //显示正在删除进度条
        activity.loadingDialog.show(activity, activity.getString(R.string.message_friend_operation_deleting));

        //创建异步处理对象
        if(activity.actionRequest!=null) {
            activity.actionRequest.cancel();
            activity.actionRequest = null;
        }
        // The request gets the same loadingDialog and activity.handler, so that handler receives
        // the outcome message.
        activity.actionRequest = new PatientActionRequest(activity, activity.handler, activity.loadingDialog);
        activity.actionRequest.execute(DMessageAction.ACTION_DELETE.getActionName(), activity.uid);
    }
}
