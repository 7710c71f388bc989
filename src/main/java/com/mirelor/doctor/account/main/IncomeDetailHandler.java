/*
 * Bound to the Looper of the thread that creates it, this handler applies loaded results to
 * DoctorAccountIncomeDetailActivity. It reads the activity's dialog and income views directly, and
 * both message codes are constants of that activity. The views must therefore exist before
 * MSG_INCOME_LOADED is sent, because they are used without a null check.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Income detail screen: 242 closes the loading dialog; 241 shows today's, this month's and the
 * total income (double[3] under "int_data") and the weekly trend (String[] under "trend_data").
 */
class IncomeDetailHandler extends Handler {

    final DoctorAccountIncomeDetailActivity activity;

    IncomeDetailHandler(DoctorAccountIncomeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case DoctorAccountIncomeDetailActivity.MSG_TREND_LOADED:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case DoctorAccountIncomeDetailActivity.MSG_INCOME_LOADED:
                // msg.obj must be a map whose "int_data" holds at least three doubles, in the
                // order day, month, total; a shorter array throws ArrayIndexOutOfBoundsException.
                // String.valueOf shows 12.5 as "12.5" and 0 as "0.0".
                Map<?, ?> values = (Map<?, ?>) msg.obj;
                double[] incomes = (double[]) values.get("int_data");
                activity.dayIncomeView.setText(String.valueOf(incomes[0]));
                activity.monthIncomeView.setText(String.valueOf(incomes[1]));
                activity.totalIncomeView.setText(String.valueOf(incomes[2]));
                activity.trendView.setIncomeData((String[]) values.get("trend_data"));
                break;
            default:
                break;
        }
    }
}
