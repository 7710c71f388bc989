/*
 * Finishes patient selection, and requires a network connection. It gathers every checked patient
 * into selectedPatients without duplicates, collects their Did values and builds a title that
 * counts them. It then sends those ids through MessageClientProvider and opens
 * DoctorAccountActiveNoticeActivity with the patients, the title and a private conversation uri
 * for the first id. It sets that intent as the result and closes this screen. With nothing
 * selected it only shows a hint.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择关注者，完成按钮监听
 *
 */

class SelectPatientConfirmListener implements View.OnClickListener{

    final DoctorAccountSelectPatientActivity activity;

    SelectPatientConfirmListener(DoctorAccountSelectPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!NetworkUtils.isNetworkConnected(activity)){
            ToastUtils.showToast(activity, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }
        // 这里包括全部的选中用户，
        if(activity.patients != null && activity.patients.size() > 0){
            for(ModelPatient patient : activity.patients){
                if(patient.isChecked()){
                    // contains relies on ModelPatient equality to decide what counts as a
                    // duplicate.
                    if(!activity.selectedPatients.contains(patient)) {
                        activity.selectedPatients.add(patient);
                    }
                }
            }
        }
        if(activity.selectedPatients != null && activity.selectedPatients.size() > 0){
            List<String> users = new ArrayList<String>();
            for(ModelPatient pitem : activity.selectedPatients){
                users.add(pitem.getDid());
            }

            // When from is null the title stays empty; "notice" picks the notice title and any
            // other value picks the select-patient title, and each is formatted with the count,
            // for example 3 for three patients.
            String title = "";
            if(activity.from != null) {
                if (activity.from.equals("notice")) {
                    // 向用户发送通告
                    title = String.format(activity.getString(R.string.doctor_account_active_notice_title), activity.selectedPatients.size());
                } else {
                    title = String.format(activity.getString(R.string.doctor_account_active_select_patient_title), activity.selectedPatients.size());
                }
            }

            Bundle bd = new Bundle();
            bd.putParcelableArrayList("selected", activity.selectedPatients);
            bd.putString("title", title);
            Intent intent = new Intent(activity, DoctorAccountActiveNoticeActivity.class);
            intent.putExtras(bd);

            MessageClientProvider.getClient(activity).sendMangMessage(users);

            Uri pre = Uri.parse("rong://com.mirelor");
            // The uri takes the path conversation/private, with the first selected id as targetId
            // and the title as query parameters.
            Uri uri = pre.buildUpon().appendPath("conversation").appendPath("private").appendQueryParameter("targetId", users.get(0)).appendQueryParameter("title", title).build();
            intent.setData(uri);

            // The same intent serves both as the result for the caller and as the start intent for
            // the notice screen.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.startActivity(intent);

            activity.finish();
        }else{
            ToastUtils.ToastMessage(activity, R.string.doctor_account_active_sel_finish_tip);
        }
    }
}
