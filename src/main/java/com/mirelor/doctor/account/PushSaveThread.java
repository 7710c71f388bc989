/*
 * Posts the push save request off the caller's thread for the KICK handling in
 * DoctorAccountModule, with the params built there.
 */
package com.mirelor.doctor.account;

import com.loopj.android.http.RequestParams;

import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.user.main.ApiPaths;

class PushSaveThread extends Thread {
    final DoctorAccountModule owner;
    final ApiClient client;
    final RequestParams params;
    PushSaveThread(DoctorAccountModule module, ApiClient client, RequestParams params) {
        super();
        this.owner = module;
        this.client= client;
        this.params = params;
    }
    @Override
    public void run() {
        try {
            // The reply is ignored and a failed request is only logged, so the caller never learns
            // whether the save worked.
            client.postJSONObject(ApiPaths.USER_DO_PUSH_SAVE, params);
        } catch (AppException e) {
            Logger.printThrowable(e);
        }
    }

}
