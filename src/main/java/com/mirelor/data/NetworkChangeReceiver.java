/*
 * Reacts to connectivity broadcasts. When the device is online and the app's active user has a
 * serial and at least one record returned by queryModifiedData on the shared DAO, it posts a sync
 * event for that user. The event carries whether the current link is mobile data.
 */
package com.mirelor.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

class NetworkChangeReceiver extends BroadcastReceiver {

    final DataModule dataManager;

    NetworkChangeReceiver(DataModule _m) {
        this.dataManager = _m;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(DataModule.TAG, " DataMod CONNECTIVITY_ACTION");
        if (NetworkUtils.isNetworkConnected(context)) {
            // 检查用户信息
            User mUser = ((AppContext) context.getApplicationContext()).getActiveUser();
            // The null checks cover both a logged-out state and a user without a serial before the
            // DAO is queried.
            if (mUser != null && mUser.getSn() != null &&
                    dataManager.dataDb.queryModifiedData(mUser.getSn(), 1).size() > 0) {
                boolean isMobile = NetworkUtils.isMobileConnected(context);
                SyncEvents.sendSyncEvent(context, 1, mUser.getSn(), isMobile, false);
            }
        }
    }
}
