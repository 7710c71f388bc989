/*
 * Turns a SEARCH_PATIENT page reply into handler messages. Each "d" entry becomes a ModelPatient
 * through getSearchValuesFromJson, and a non-empty result posts DATA_ACTION_QUERY with the list.
 * An empty, null or non -200 reply goes to endEmptyPage. A parse error posts DATA_ACTION_RELOAD
 * for a later page or DATA_ACTION_NONE for page 0.
 */
package com.mirelor.doctor.patients.request;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：搜索病人回调
 */
class PatientSearchCallback implements DataCallback<JSONObject> {

    final PatientSearchRequest owner;
    /**
     * The page from execute; 0 means the first page and picks NONE over RELOAD or a plain dismiss.
     */
    final int page;

    PatientSearchCallback(PatientSearchRequest owner,int page){
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onError(String error) {
        // A network failure closes the dialog and shows a toast but sends no handler message.
        if(owner.dialog!=null){
            owner.dialog.dismiss();
        }
        ToastUtils.ToastMessage(owner.context, owner.context.getResources().getString(R.string.network_faled));
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            if (-200 == json.optInt("s")) {
                ArrayList<ModelPatient> dataList = new ArrayList<>();
                try {
                    JSONArray list = json.getJSONArray("d");
                    if (list.length()>0){
                        for(int loop = 0;loop<list.length();loop++){
                            JSONObject diaryItem = list.getJSONObject(loop);
                            ModelPatient item = new ModelPatient();
                            item.getSearchValuesFromJson(diaryItem);
                            dataList.add(item);
                        }
                    }

                    if (dataList.size()>0){
                        // This path does not close the dialog here.
                        owner.handler.obtainMessage(DataAction.DATA_ACTION_QUERY.getActionId(), dataList).sendToTarget();
                    }else{
                        endEmptyPage();
                    }

                } catch (JSONException e) {
                    // Items parsed before the error are dropped; for example, a missing "d" gives
                    // NONE on page 0 and RELOAD on page 2.
                    Logger.printThrowable(e);
                    if (page > 0) {
                        owner.handler.obtainMessage(DataAction.DATA_ACTION_RELOAD.getActionId(), null).sendToTarget();
                    } else {
                        owner.handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), null).sendToTarget();
                    }
                }

            }else{
                endEmptyPage();
            }
        }else{
            endEmptyPage();
        }
    }

    /** Ends a page that brought no patients: NONE on page 0, else only the dialog is dismissed. */
    private void endEmptyPage() {
        if(page==0){
            // On page 0 the dialog is not closed here; only the message is sent.
            owner.handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), null).sendToTarget();
        }else{
            if(owner.dialog!=null){
                owner.dialog.dismiss();
            }
        }
    }
}
