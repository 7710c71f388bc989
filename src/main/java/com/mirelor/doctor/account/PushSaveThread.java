package com.mirelor.doctor.account;

import com.mirelor.app.AppException;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.api.ApiClient;
import com.mirelor.user.main.ApiPaths;

/**
 * Posts to USER_DO_PUSH_SAVE off the caller's thread. Failures are only logged and nothing is
 * reported back.
 */
class PushSaveThread extends Thread {
    final DoctorAccountModule owner;
    final ApiClient client;
    PushSaveThread(DoctorAccountModule module, ApiClient client) {
        super();
        this.owner = module;
        this.client= client;
    }
    @Override
    public void run() {
        try {
            client.postJSONObject(ApiPaths.USER_DO_PUSH_SAVE, null);
        } catch (AppException e) {
            Logger.printThrowable(e);
        }
    }

}
