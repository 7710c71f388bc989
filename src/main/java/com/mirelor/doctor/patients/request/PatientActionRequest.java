/*
 * Sends a doctor's accept, refuse or delete decision for one stored patient and hands the reply to
 * PatientActionCallback, which reads this object's package fields. execute maps the action name to
 * a request code and URL, loads the patient row for the active doctor and the given sn, and posts
 * fusn, plus mysn, request and version for accept and refuse. The chosen URL is kept so cancel can
 * cancel by it. The callback calls addDoctorInfo after a successful local change; it collects the
 * doctor's sn and name into a JSON object.
 */
package com.mirelor.doctor.patients.request;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：组织接受或者拒绝病人请求
 */
public class PatientActionRequest {

    /**
     * Set only by execute; cancel uses the URL from the last execute.
     */
    private String requestUrl;
    AppContext appContext;
    DMessageAction action;
    PatientManager patientDb;
    LoadingDialog dialog;
    Context context;
    Handler handler;

    /**
     * The application context must be an AppContext, or the cast throws ClassCastException.
     */
    public PatientActionRequest(Context context,Handler handler, LoadingDialog dialog){
        this.context = context;
        this.appContext = (AppContext) context.getApplicationContext();
        this.patientDb = PatientManager.getInstance(context.getApplicationContext());
        this.handler = handler;
        this.dialog = dialog;
    }


    /**
     * 组织医生信息
     *
     * @param   flag 接受还是拒绝
     */
    final void addDoctorInfo(boolean flag, ModelPatient patient) {
        //组织数据
        JSONObject object = new JSONObject();
        try {
            User activeUser = appContext.getActiveUser();
            // Without an active user, the JSON object stays empty.
            if (activeUser != null) {
                String did = activeUser.getSn();
                String name = DoctorAccountDao.getInstance(appContext).queryDoctorAuthenticationInfoBySn(did).getName();
                object.put("did", did);
                object.put("name", name);
                object.put("type", "doc");
            }

        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Cancels by URL, so it targets the SOLVE_REQUEST or DISAGREE_PATIENT call that the last
        // execute chose.
        NetClientProvider.getClient(appContext).cancelRequest(requestUrl);
    }

    /***
     * 执行请求操作
     *
     * @param   sn 执行相应操作的用户unique
     * @param   actionString   相应的操作
     */
    public void execute(String actionString, String sn) {
        action = DMessageAction.getActionByName(actionString);

        // The code stays 0 for delete, so only fusn is sent; for example, accept gives 1 with
        // SOLVE_REQUEST and sends fusn, mysn, request "1" and version.
        int request = 0;            //拒绝为2
        requestUrl = MessageApiUrls.SOLVE_REQUEST;           // 设置接口链接

        // Any other action keeps code 0 and SOLVE_REQUEST, so it posts only fusn to that URL.
        switch(action){
            case ACTION_APPLY:
                request  = 1;
                break;
            case ACTION_REFUSE:
                request = 2;
                break;
            case ACTION_DELETE:
                //如果是取消关注，进行请求
                requestUrl = MessageApiUrls.DISAGREE_PATIENT;
                break;
        }

        //组织信息
        if (appContext.getActiveUser() == null){
            return;
        }
        String doctorSn = appContext.getActiveUser().getSn();
        // The patient is looked up by doctor sn and the given sn, but the server gets the row's
        // did as fusn.
        ModelPatient patient = patientDb.queryPatient(doctorSn, sn);
        // If there is no local row, nothing is sent and no callback runs.
        if (patient == null){
            return;
        }

        HashMap<String,String> param = new HashMap<String, String>();
        param.put("fusn",patient.getDid());
        if (request > 0){

            if (appContext.getActiveUser() != null)
                param.put("mysn",appContext.getActiveUser().getSn());
            param.put("request",String.valueOf(request));
            // Sends the version stored on the row, which an earlier accept reply may have set.
            param.put("version",String.valueOf(patient.getVersion()));
        }

        NetClientProvider.getClient(appContext).requestJsonDataNew(requestUrl, param, true,new PatientActionCallback(this,patient,sn));
    }
}
