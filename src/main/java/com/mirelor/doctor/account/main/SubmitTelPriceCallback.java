/*
 * Callback for submitting the phone consultation price. A reply is only logged under the
 * activity's TAG, whatever it contains. A failure shows the fixed submit-failed toast instead of
 * the error text.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

/**
 * 提交咨询电话价格回调
 *
 */
class SubmitTelPriceCallback implements DataCallback<JSONObject>{
    final DoctorServiceAdvisoryActivity activity;

    SubmitTelPriceCallback(DoctorServiceAdvisoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.i(DoctorServiceAdvisoryActivity.TAG, result.toString());
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity, R.string.doctor_account_my_service_tel_price_submit_fail);
    }
}
