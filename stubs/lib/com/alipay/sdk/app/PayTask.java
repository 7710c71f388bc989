// Stand-in for the Alipay SDK (com.alipay.sdk.app): no Alipay service is reachable from this build, so a payment
// is answered at once as not paid (resultStatus 6001, cancelled), in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs a payment for the order; the answer is the result string, never a success (9000). */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available: not paid};result={}";
    }
}
