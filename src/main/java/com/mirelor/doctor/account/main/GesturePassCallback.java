/*
 * Handles the server's answer to a gesture upload. An error string, or an answer whose status "s"
 * is not -200, is shown as a toast and the screen stays open. On -200 the gesture this callback
 * was built with is written to the active user's stored authentication info, then a success toast
 * is shown and the activity's onBackPressed runs.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

/**
 * Answer to the gesture upload: on success the gesture is kept in the doctor's authentication row
 * and the screen returns the pattern to its caller.
 */
class GesturePassCallback implements DataCallback<JSONObject> {

    final DoctorAccountGesturePassActivity activity;
    final String gesture;

    GesturePassCallback(DoctorAccountGesturePassActivity activity, String gesture) {
        this.activity = activity;
        this.gesture = gesture;
    }

    @Override
    public void onError(String result) {
        ToastUtils.ToastMessage(activity, result);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optInt gives 0 when "s" is missing, so an answer without a status counts as a failure
        // and its "m" text is toasted.
        if (result.optInt("s") != -200) {
            ToastUtils.ToastMessage(activity, result.optString("m"));
            return;
        }
        User user = ((AppContext) activity.getApplication()).getActiveUser();
        DoctorAccountDao dao = DoctorAccountDao.getInstance(activity);
        // With no active user, or no stored row for the user's sn, the local update is skipped,
        // but the success toast and back navigation still happen.
        DoctorAuthenticationInfoBean info = user == null ? null : dao.queryDoctorAuthenticationInfoBySn(user.getSn());
        if (info != null) {
            info.setGesture(gesture);
            dao.updateDoctorAuthenticationInfo(info);
        }
        ToastUtils.showToast(activity, R.string.gesture_setsuccess, ToastUtils.DNUSHORT);
        activity.onBackPressed();
    }
}
