/*
 * Runs on the UI thread after BandwidthListener cancelled the article request, telling the user
 * the network is poor and hiding the study loading overlay through the fragment's handler.
 */
package com.mirelor.study;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class PoorNetworkToastRunnable implements Runnable {
    final BandwidthListener bandwidthListener;

    PoorNetworkToastRunnable(BandwidthListener bandwidthListener) {
        this.bandwidthListener = bandwidthListener;
    }

    @Override
    public void run() {
        ToastUtils.ToastMessage(bandwidthListener.fragment.activity, R.string.network_poor_notify);
        // After the cancel, the loading layout is hidden.
        bandwidthListener.fragment.messageHandler.sendEmptyMessage(bandwidthListener.fragment.hideLoadingWhat);
    }
}
