package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

/**
 * Answer of get_doctor_moneylist for the income detail screen: the dialog closes either way, and
 * the "d" object of a successful answer is shown.
 */
class IncomeDetailCallback implements DataCallback<JSONObject> {

    final DoctorAccountIncomeDetailActivity activity;

    IncomeDetailCallback(DoctorAccountIncomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.notifyTrendUpdated();
        ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.http_exception_error));
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.notifyTrendUpdated();
        if (result.optInt("s") == -200 && result.optJSONObject("d") != null) {
            activity.handleIncomeData(result.optJSONObject("d"));
        } else {
            ToastUtils.ToastMessage(activity.context, result.optString("m"));
        }
    }
}
