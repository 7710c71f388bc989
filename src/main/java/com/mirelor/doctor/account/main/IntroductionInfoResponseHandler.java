/*
 * Turns the introduction reply into a DoctorIntroductionInfoBean held on the activity and in the
 * local database, then redraws the form with fillViews. An empty JSON object falls back to the
 * record already stored for the user's sn; otherwise the parsed bean is tagged with that sn and
 * inserted or updated.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

class IntroductionInfoResponseHandler implements ResponseHandler.ResultCallback {
    final IntroductionInfoCallback2 parent;

    IntroductionInfoResponseHandler(IntroductionInfoCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject msg = new JSONObject(data);
            if (msg == null || msg.length() == 0) {
                // Falling back keeps the last saved values on screen; introductionInfo is null
                // here if no record was ever stored for this sn.
                this.parent.activity.introductionInfo = this.parent.activity.introductionDao.queryDoctorIntroductionInfoBySn(this.parent.user.getSn());
            } else {
                this.parent.activity.introductionInfo = DoctorIntroductionInfoBean.fromJSON(msg);
                if (this.parent.activity.introductionInfo != null) {
                    this.parent.activity.introductionInfo.setSn(this.parent.user.getSn());
                }
                // Insert-or-update by sn keeps a single introduction row per user.
                if (this.parent.activity.introductionDao.queryDoctorIntroductionInfoBySn(this.parent.user.getSn()) == null) {
                    this.parent.activity.introductionDao.addDoctorIntroductionInfoBean(this.parent.activity.introductionInfo);
                } else {
                    this.parent.activity.introductionDao.updateDoctorIntroductionInfo(this.parent.activity.introductionInfo);
                }
            }
            // fillViews runs after either branch has set introductionInfo; a malformed data string
            // is only logged and skips it.
            this.parent.activity.fillViews();
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int status, String message) {
        // The fields already show the stored record (onResume); the error is only reported.
        ToastUtils.ToastMessage(this.parent.activity.context, message);
    }
}
