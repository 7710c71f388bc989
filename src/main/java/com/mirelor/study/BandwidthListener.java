/*
 * Reacts to connection-quality changes from ConnectionClassManager while StudyFragment keeps it
 * registered, from onCreate to onDestroy.
 */
package com.mirelor.study;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.user.main.ApiPaths;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

class BandwidthListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
    final StudyFragment fragment;

    BandwidthListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        /**
         * 带宽变
         */
        if (bandwidthState == ConnectionQuality.POOR) {
            // On a POOR rating the pending article-data request is cancelled first; the toast and
            // overlay hiding are then posted to the UI thread, but only if an activity was
            // captured.
            NetClientProvider.getClient(fragment.activity).cancelRequest(ApiPaths.GET_ARTICAL_DATA);
            if (null != fragment.activity) {
                fragment.activity.runOnUiThread(new PoorNetworkToastRunnable(this));
            }
        }
    }
}
