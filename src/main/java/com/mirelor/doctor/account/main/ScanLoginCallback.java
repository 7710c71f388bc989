/*
 * Handles the reply to the scanned doctor-info request, and both paths clear docInfoUrl and
 * dismiss the loading dialog. An empty "state" field opens ranking activity 9001 with the returned
 * name and uid, while a non-empty one toasts a hint to scan with the app. A network error instead
 * opens activity 12004 with the URL and finishes the scanner.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.rankinglist.router.RankingRouter;

import org.json.JSONObject;

class ScanLoginCallback implements DataCallback<JSONObject> {

    final DoctorAccountQRCapture capture;

    ScanLoginCallback(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onError(String m) {
        capture.dismissLoadingDialog();
        Bundle bd = new Bundle();
        // docInfoUrl is read before it is set to null; removing "&app" turns e.g. "...?id=5&app"
        // into "...?id=5".
        bd.putString("url", capture.docInfoUrl.replace("&app", ""));
        AppRouteRegistry.getInstance(capture).showActivity(12004, bd);
        capture.docInfoUrl = null;
        capture.finish();
    }

    @Override
    public void onSuccess(JSONObject data) {
        capture.docInfoUrl = null;
        capture.dismissLoadingDialog();
        // Unlike the error path, this path leaves the scanner open.
        if(StringUtils.isEmpty(data.optString("state"))){
            Bundle bd = new Bundle();
            bd.putString("name", data.optString("name"));
            bd.putString("uid",data.optString("uid"));
            RankingRouter.getInstance(capture).showActivity(9001, bd);
        }else{
            ToastUtils.ToastMessage(capture, capture.getResources().getString(R.string.user_sweep_mirelor_app));
        }
    }

}
