/*
 * Receives the monthly income reply for DoctorAccountIncomeListActivity. Both outcomes first call
 * sendUpdateMessage; a failure shows a generic network error toast, and a reply whose s field is
 * -200 passes its d object to handleMonthIncome.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

class IncomeListRequestListener implements DataCallback<JSONObject> {
    final DoctorAccountIncomeListActivity activity;

    IncomeListRequestListener(DoctorAccountIncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        this.activity.sendUpdateMessage();
        ToastUtils.ToastMessage(this.activity.context, this.activity.getResources().getString(R.string.http_exception_error));
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.sendUpdateMessage();
        // Any other s value is dropped without a message, and data is null when d is absent, which
        // handleMonthIncome receives as is.
        if (result.optInt("s") == -200) {
            JSONObject data = result.optJSONObject("d");
            this.activity.handleMonthIncome(data);
        }
    }
}
