/*
 * Deletes a patient from PatitentMoreInfoActivity. It looks the patient up in the local database
 * under the active user's sn and activity.uid. With no record it closes the screen at once;
 * otherwise it shows a deleting dialog and starts a PatientActionRequest that reports back through
 * activity.handler.
 */
package com.mirelor.doctor.patients.main;

import android.view.View;

import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.request.PatientActionRequest;
import com.mirelor.user.db.bean.User;

/**
 * Deletes the patient whose id is activity.uid, using the same steps as
 * DeletePatientDialogListener.
 */
class DeletePatientClickListener implements View.OnClickListener {
    final PatitentMoreInfoActivity activity;

    DeletePatientClickListener(PatitentMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //从本地数据库中查询患者
        User user = activity.appContext.getActiveUser();
        ModelPatient patient = null;
        if (user != null) {
            patient = activity.patientManager.queryPatient(user.getSn(), activity.uid);
        }
        // A missing active user also lands here, because patient stays null. The success toast is
        // shown and the screen closes without sending any request.
        if (patient == null) {
            ToastUtils.ToastMessage(activity, R.string.doctor_message_patient_delete_success);
            AppManager.getAppManager().finishActivity(activity);
            return;
        }
        // An existing dialog is dismissed before show is called on it again.
        if (activity.loadingDialog == null)
            activity.loadingDialog = LoadingDialog.getInstance();
        else
            activity.loadingDialog.dismiss();
        //显示正在删除进度条
        activity.loadingDialog.show(activity, activity.getString(R.string.message_friend_operation_deleting));

        //创建异步处理对象
        if (activity.actionRequest != null) {
            // An earlier request is cancelled first, so the shared actionRequest field only ever
            // holds the newest delete.
            activity.actionRequest.cancel();
            activity.actionRequest = null;
        }
        activity.actionRequest = new PatientActionRequest(activity, activity.handler, activity.loadingDialog);
        activity.actionRequest.execute(DMessageAction.ACTION_DELETE.getActionName(), activity.uid);
    }
}
