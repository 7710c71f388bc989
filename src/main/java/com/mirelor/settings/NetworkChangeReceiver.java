/*
 * Receiver that SettingsModule registers for connectivity changes. It does nothing while the
 * device is offline. When the device is online and the active user has notices with local changes,
 * it sends a sync event with code 1 for that user. SettingsModule.onDoSync handles code 1 as a
 * global notice upload and download.
 */
package com.mirelor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

/**
 * 网络变化广播接收器，当网络连通且有修改过的数据时，同步数据.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * Instantiates a new network change receiver.
	 * 
	 * @param module
	 *            the settings module
	 */
	NetworkChangeReceiver( SettingsModule module ) {
		this.module = module;
	}

	private final SettingsModule module;

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(SettingsModule.TAG, " DataMod CONNECTIVITY_ACTION");
        //首先判断是否有网络，不能联网什么也不用做
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            return;
        }

        AppContext appContext = ((AppContext) context.getApplicationContext());
        User user = appContext.getActiveUser();
        if(user != null && user.getSn() != null){

            NoticeManager noticeDao = NoticeManager.getInstance(context);
            // A sync is triggered only when the query returns a non-empty set of modified notices,
            // so reconnecting with nothing changed sends no event.
            if (noticeDao.queryModifiedData(user.getSn(), 1).size() > 0) {
                // The real-time flag is true only when the connection is mobile data, and it is
                // passed on with the event.
                boolean isRealTime = NetworkUtils.isMobileConnected(context);
                SyncEvents.sendSyncEvent(context, 1, user.getSn(), isRealTime, false);
            }
        }
	}
}
