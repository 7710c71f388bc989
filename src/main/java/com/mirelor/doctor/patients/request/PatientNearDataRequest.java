/*
 * Asks GET_NEAR_DATA for the latest data in a single call with no parameters. The caller's list
 * goes to PatientNearDataCallback, which matches reply items to it, updates rows through patientDb
 * and notifies handler.
 */
package com.mirelor.doctor.patients.request;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.bean.PatientUrls;
import com.mirelor.doctor.patients.provider.PatientManager;

import java.util.ArrayList;

/**
 * 描述：病人最新数据请求
 */
public class PatientNearDataRequest {

    PatientManager patientDb;
    private Context context;
    private AppContext appContext;
    Handler handler;

    public PatientNearDataRequest(Context context,Handler handler){
        patientDb = PatientManager.getInstance(context);
        this.context = context;
        this.handler = handler;
        this.appContext = (AppContext)context.getApplicationContext();
    }

    /**
     * The patients are not sent; the list is used only to match reply items by sn and did.
     */
    public void requestData(ArrayList<ModelPatient> patients){
        String url = PatientUrls.GET_NEAR_DATA;
        // There is no cancel for this request; the callback runs whenever the reply arrives.
        NetClientProvider.getClient(appContext).requestJsonDataNew(url, null, true,new PatientNearDataCallback(this,patients));
    }
}
