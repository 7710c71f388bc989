/*
 * Posts a patient search for a keyword and page to SEARCH_PATIENT with a fixed page size of 20,
 * and hands the reply to PatientSearchCallback with the same page number. cancel cancels by that
 * URL. The package fields are read by the callback.
 */
package com.mirelor.doctor.patients.request;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.bean.PatientUrls;

import java.util.HashMap;

/**
 * 描述：搜索病人请求工具
 */
public class PatientSearchRequest {

    Context context;
    private AppContext appContext;
    final Handler handler;
    LoadingDialog dialog;

    public PatientSearchRequest(Context context, Handler handler, LoadingDialog dialog){
        this.context = context;
        this.appContext = (AppContext) context.getApplicationContext();
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * 取消请求
     */
    public void cancel(){
        // Cancels by URL, so it targets whichever search page this client has pending, not one
        // specific call.
        NetClientProvider.getClient(appContext).cancelRequest(PatientUrls.SEARCH_PATIENT);
    }

    /**
     * 执行请求方法
     */
    public void execute(String title, int page){
        HashMap<String,String> params = new HashMap<>();
        // Fixed at 20 rows per page.
        params.put("page_size", "20");
        params.put("key_value",title);
        // The page is sent as given; the callback treats 0 as the first page, so page 0 with no
        // results gives NONE, while page 1 only closes the dialog.
        params.put("page", String.valueOf(page));

        //进行请求
        NetClientProvider.getClient(appContext).requestJsonDataNew(PatientUrls.SEARCH_PATIENT, params, true,new PatientSearchCallback(this,page));
    }
}
