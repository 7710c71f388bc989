/*
 * Receives the asynchronous result of a glucose insert and logs only success; any other status is
 * ignored without a message.
 */
package com.mirelor.third.shealth;

import com.mirelor.common.logger.Logger;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

class InsertResultListener implements HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> {

    final HealthDataHelper helper;


    InsertResultListener(HealthDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(HealthResultHolder.BaseResult baseResult) {
        int status = baseResult.getStatus();
        if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL == status) {
            Logger.d("SHealthSDK"," insertGlucose   插入血糖成功。。。");
        }
    }
}
