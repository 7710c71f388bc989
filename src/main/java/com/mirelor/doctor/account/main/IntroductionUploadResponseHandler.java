/*
 * Runs after a successful introduction upload to save what the user typed and close the screen.
 * The reply only supplies a code field; the academic, background, field and signature texts come
 * from the activity's EditTexts, and the signature is also written onto the active User through
 * updateAccount. The introduction row for the user's sn is updated if present, otherwise created,
 * then a success toast is shown and the activity finishes. Server errors pass through
 * ErrorCodeMapper before being shown.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ErrorCodeMapper;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class IntroductionUploadResponseHandler implements ResponseHandler.ResultCallback {
    final IntroductionUploadCallback parent;

    IntroductionUploadResponseHandler(IntroductionUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(String data) {
        try {
            JSONObject msg = new JSONObject(data);
            Log.i("nan", msg.toString());
            // optString yields an empty string instead of failing when code is missing.
            String code = msg.optString("code");
            User user = ((AppContext) this.parent.activity.getApplication()).getActiveUser();
            DoctorAccountDao daoInstance = DoctorAccountDao.getInstance(this.parent.activity.context);
            user.setSignature(this.parent.activity.signatureEdit.getText().toString());
            daoInstance.updateAccount(user);
            // isExist records whether a row was found, so the save step picks update or insert
            // without querying again.
            boolean isExist = true;
            DoctorIntroductionInfoBean infoBean = daoInstance.queryDoctorIntroductionInfoBySn(user.getSn());
            if (infoBean == null) {
                isExist = false;
                infoBean = new DoctorIntroductionInfoBean();
            }
            infoBean.setCode(code);
            // Null text is stored as an empty string, so these four bean fields never hold null.
            infoBean.setAcademic(this.parent.activity.academicEdit.getText() == null ? ""
                    : this.parent.activity.academicEdit.getText().toString());
            infoBean.setIntroduction(this.parent.activity.backgroundEdit.getText() == null ? ""
                    : this.parent.activity.backgroundEdit.getText().toString());
            infoBean.setField(this.parent.activity.fieldEdit.getText() == null ? ""
                    : this.parent.activity.fieldEdit.getText().toString());
            infoBean.setSignature(this.parent.activity.signatureEdit.getText() == null ? ""
                    : this.parent.activity.signatureEdit.getText().toString());
            infoBean.setSn(user.getSn());
            if (isExist) {
                daoInstance.updateDoctorIntroductionInfo(infoBean);
            } else {
                daoInstance.addDoctorIntroductionInfoBean(infoBean);
            }
            ToastUtils.ToastMessage(this.parent.activity.context, R.string.doctor_account_upload_success);
            // finish runs only after both saves; a JSONException is logged and the screen stays
            // open.
            this.parent.activity.finish();
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    public void error(int status, String message) {
        ToastUtils.ToastMessage(this.parent.activity.context, ErrorCodeMapper.getInstance(this.parent.activity.context).getErrorCode(message));
    }
}
