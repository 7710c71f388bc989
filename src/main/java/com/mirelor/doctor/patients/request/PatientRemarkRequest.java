/*
 * Sends a new remark for a patient sn to SET_REMARKS as fusn and value. The local patient row is
 * looked up first so PatientRemarkCallback can update it on success. The package fields are read
 * by that callback.
 */
package com.mirelor.doctor.patients.request;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.bean.PatientUrls;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 描述：组织病人修改备注信息
 */
public class PatientRemarkRequest {

    Handler handler;
    PatientManager patientDb;
    Context context;
    LoadingDialog dialog;
    private AppContext appContext;


    public PatientRemarkRequest(Context context,LoadingDialog dialog,Handler handler){
        this.context = context;
        this.appContext = (AppContext)context.getApplicationContext();
        this.handler = handler;
        this.dialog = dialog;

        // Uses the application context, so the manager does not hold the caller's Context.
        patientDb = PatientManager.getInstance(context.getApplicationContext());
    }

    /**
     * 开始请求
     */
    public void execute(String sn, String remark){
        HashMap<String,String> params=new HashMap<>();
        params.put("fusn",sn);
        params.put("value",remark);
        User activeUser = appContext.getActiveUser();
        // Without an active user, nothing is sent, and the caller's dialog is left as it is.
        if(activeUser != null){
            // Sent even when no local row exists; the callback then only closes the dialog.
            ModelPatient patient = patientDb.queryPatient(activeUser.getSn(),sn);
            NetClientProvider.getClient(appContext).requestJsonDataNew(PatientUrls.SET_REMARKS, params, true,new PatientRemarkCallback(this,patient,remark));
        }
    }
}
