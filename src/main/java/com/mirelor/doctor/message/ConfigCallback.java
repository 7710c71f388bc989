/*
 * Applies the server's messaging config reply to app settings. Only a reply whose status field s
 * is -200 and that has a d object counts. A positive can_connect turns the RongCloud UI on and
 * stores the returned appkey; otherwise the UI is turned off and an empty key is stored. A tab
 * refresh is then broadcast. Errors and other statuses leave settings unchanged.
 */
package com.mirelor.doctor.message;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;

import org.json.JSONObject;

class ConfigCallback implements DataCallback<JSONObject> {
    final DoctorMessageModule module;

    ConfigCallback(DoctorMessageModule doctorMessageModule) {
        this.module = doctorMessageModule;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data.optInt("s") == -200) {
            JSONObject object = data.optJSONObject("d");
            if (object != null) {
                // optInt gives 0 for a missing or non-numeric can_connect, so such a reply takes
                // the disabling branch.
                if (object.optInt("can_connect") > 0) {
                    String key = object.optString("appkey");
                    AppSettings.getInstance(this.module.appContext).setShowRongCloudUi(true);
                    AppSettings.getInstance(this.module.appContext).setRongCloudAppKey(key);
                } else {
                    AppSettings.getInstance(this.module.appContext).setShowRongCloudUi(false);
                    AppSettings.getInstance(this.module.appContext).setRongCloudAppKey("");
                }
                // Sent after both settings are written, so whatever reloads the tabs reads the
                // updated values.
                UIBroadcastReceiver.sendBroadcast(this.module.appContext, UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_TAB, null);
            }
        }
    }

    @Override
    public void onError(String error) {
    }
}
