/*
 * Merges the "d" array returned by GET_NEAR_DATA into the patient list given to
 * PatientNearDataRequest. Each element becomes a ModelPatientsData, and each list patient whose
 * did equals an item's sn is reloaded from the database by uid and did when a row exists. It then
 * gets the item's values, is written back and is posted to the handler as ACTION_DATA. Errors, non
 * -200 statuses and an empty array change nothing and send no message.
 */
package com.mirelor.doctor.patients.request;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.bean.ModelPatientsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病人近期数据回调
 */
class PatientNearDataCallback implements DataCallback<JSONObject> {

    final PatientNearDataRequest owner;
    /**
     * Untyped list whose elements are cast to ModelPatient; requestData passes an
     * ArrayList<ModelPatient>.
     */
    final ArrayList list;

    PatientNearDataCallback(PatientNearDataRequest owner,ArrayList list){
        this.owner = owner;
        this.list = list;
    }

    /**
     * A failed request leaves the list and database unchanged and sends nothing.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(JSONObject json) {
        if (-200 == json.optInt("s")) {
            try {
                // getJSONArray throws when "d" is missing or is not an array; the catch only logs,
                // and nothing is updated.
                JSONArray array = json.getJSONArray("d");
                if (array.length()>0){
                    ArrayList<ModelPatientsData> dataList = new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        JSONObject diaryItem = array.getJSONObject(i);
                        ModelPatientsData item = new ModelPatientsData();
                        // Keys missing from an element keep the bean's defaults.
                        item.getValueFromJson(diaryItem);

                        dataList.add(item);
                    }
                    //更新病人的数据
                    if (list != null && list.size()>0){
                        if (dataList != null && dataList.size()>0){
                            for (int i = 0; i< list.size(); i++){
                                ModelPatient patient = (ModelPatient)list.get(i);
                               if (patient != null){
                                   // The inner loop does not stop at the first match: two items
                                   // with the same sn are both applied in order, so the later
                                   // one's values stay, and the handler gets two messages.
                                   for (int j=0;j<dataList.size();j++){
                                       ModelPatientsData item =  dataList.get(j);
                                       if (item.getSn().equals(patient.getDid())){
                                           // The data goes onto the row as stored now: a sync or the
                                           // card may have stored a newer remark, care or version
                                           // since the list was read.
                                           ModelPatient stored = owner.patientDb.queryPatient(patient.getUid(), patient.getDid());
                                           if (stored != null) {
                                               // Only the local variable is swapped; the list entry
                                               // keeps the old object, while the database and the
                                               // handler get the stored row.
                                               patient = stored;
                                           }
                                           patient.getValueFromData(item);
                                           //更新到数据库
                                           owner.patientDb.updatePatient(patient);
                                           if (owner.handler != null) {
                                               // One message is sent for each match, with the
                                               // updated patient as obj.
                                               owner.handler.obtainMessage(DMessageAction.ACTION_DATA.getActionId(), patient).sendToTarget();
                                           }
                                       }
                                   }
                               }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
