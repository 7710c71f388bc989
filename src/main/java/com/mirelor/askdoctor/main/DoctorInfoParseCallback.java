/*
 * Handles the checked body of a doctor-details reply. Errors are toasted. A success body is parsed
 * with Gson into DoctorDetail, stored on the activity together with its data part, and rendered
 * through fillDoctorInfo.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.askdoctor.main.bean.DoctorDetail;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class DoctorInfoParseCallback implements ResponseHandler.ResultCallback {

    final DoctorInfoCallback parent;

    DoctorInfoParseCallback(DoctorInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errorCode, String msg) {
        ToastUtils.ToastMessage(parent.activity, msg);
    }

    @Override
    public void success(String response) {

        com.google.gson.Gson gson = new com.google.gson.Gson();
        DoctorDetail detail = gson.fromJson(response, DoctorDetail.class);

        // Gson yields null for an empty body; then nothing is shown, but the raw response is still
        // written to the activity's cache file, so every success overwrites the cache.
        if (detail != null) {
            parent.activity.doctorDetail = detail;
            parent.activity.doctorData = parent.activity.doctorDetail.getData();

            Log.d(DoctorInformationActivity.TAG, "result:" + parent.activity.doctorDetail.toString());

            parent.activity.fillDoctorInfo(parent.activity.doctorDetail);
        }
        //本地缓存
        parent.activity.cacheHelper.writeCacheString(response, parent.activity.cacheFileName);
    }
}
