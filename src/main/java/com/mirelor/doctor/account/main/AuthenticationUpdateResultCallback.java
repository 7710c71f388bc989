/*
 * Completes an authentication update after ResponseHandler has classified the reply as an error or
 * a success. On an error it shows the text mapped by ErrorCodeMapper and reports failure. On
 * success it parses the message and reads its "code". It then merges the form's current values
 * into the locally stored DoctorAuthenticationInfoBean for the active user, updating the existing
 * row or inserting a new one, and reports success. sendUploadResult is called once on each path
 * shown.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ErrorCodeMapper;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class AuthenticationUpdateResultCallback implements ResponseHandler.ResultCallback {
    final AuthenticationUpdateListener outer;
    AuthenticationUpdateResultCallback(AuthenticationUpdateListener outer) {
        this.outer = outer;
    }

    @Override
    public void error(int errorCode, String message) {
        ToastUtils.ToastMessage(outer.activity.activity, ErrorCodeMapper.getInstance(outer.activity.activity).getErrorCode(message));
        outer.activity.sendUploadResult(false);
    }

    @Override
    public void success(String message) {
        JSONObject obj = null;
        try {
            // A success body that is not valid JSON counts as a failed upload, and nothing is
            // written locally.
            obj = new JSONObject(message);
        } catch (JSONException e) {
            Logger.printThrowable(e);
            outer.activity.sendUploadResult(false);
            return;
        }
        Log.i("nan",obj.toString()+"AUTHENTICATION_UPDATA");
        // optString returns an empty string when "code" is absent, and that empty value is still
        // stored by setCode below.
        String code = obj.optString("code");

        User user = ((AppContext) outer.activity.getApplication()).getActiveUser();
        DoctorAccountDao mAuthenticationDao = DoctorAccountDao.getInstance(outer.activity.activity);
        DoctorAuthenticationInfoBean dbAuthentication;
        // The local record is looked up by the active user's sn.
        if (user != null)
            dbAuthentication = mAuthenticationDao.queryDoctorAuthenticationInfoBySn(user.getSn());
        else
            dbAuthentication = null;
        // mode 1 means update the row that was found, and 0 means insert a new record. The choice
        // depends only on whether the lookup returned a bean.
        int mode = 1;
        if (dbAuthentication == null) {
            mode = 0;
            dbAuthentication = new DoctorAuthenticationInfoBean();
            dbAuthentication.setSn(user.getSn());
        }
        dbAuthentication.setCode(code);
        // Each field is copied only when it is non-empty, so a blank input keeps what the record
        // already held. For example, an empty hospital field leaves the saved hospital unchanged.
        if (!StringUtils.isEmpty(outer.activity.nameEdit.getText().toString()))
            dbAuthentication.setName(outer.activity.nameEdit.getText().toString());
        if (!StringUtils.isEmpty(outer.activity.licenseNumberEdit.getText().toString()))
            dbAuthentication.setCertificate(outer.activity.licenseNumberEdit.getText().toString());
        if (!StringUtils.isEmpty(outer.activity.addressItem.getContent()))
            dbAuthentication.setCity(outer.activity.addressItem.getContent());
        // Picture URLs come only from uploads made in this session; if none was uploaded, the
        // stored picture is kept.
        if (!StringUtils.isEmpty(outer.activity.certificatePicUrl))
            dbAuthentication.setCertificatePic(outer.activity.certificatePicUrl);
        if (!StringUtils.isEmpty(outer.activity.hospitalEdit.getText().toString()))
            dbAuthentication.setHospital(outer.activity.hospitalEdit.getText().toString());
        if (!StringUtils.isEmpty(outer.activity.departmentEdit.getText().toString()))
            dbAuthentication.setDepartment(outer.activity.departmentEdit.getText().toString());
        if (!StringUtils.isEmpty(outer.activity.titleItem.getContent()))
            dbAuthentication.setTitle(outer.activity.titleItem.getContent());
        if (!StringUtils.isEmpty(outer.activity.titlePicUrl))
            dbAuthentication.setTitlePic(outer.activity.titlePicUrl);
        if (mode == 1) {
            mAuthenticationDao.updateDoctorAuthenticationInfo(dbAuthentication);
        } else {
            mAuthenticationDao.addDoctorAuthenticationInfo(dbAuthentication);
        }
        // Success is reported only after the local update or insert has run.
        outer.activity.sendUploadResult(true);
    }
}
