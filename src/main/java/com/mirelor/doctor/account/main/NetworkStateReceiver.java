/*
 * Broadcast receiver that tells the QR capture screen's viewfinder whether any network is
 * available, by checking the mobile and Wi-Fi connections each time it is notified.
 */
package com.mirelor.doctor.account.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {

    final DoctorAccountQRCapture capture;

    NetworkStateReceiver(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkState = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkState = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // The device counts as offline only when neither network reports connected, and a null
        // NetworkInfo counts as not connected; a device without a mobile network therefore depends
        // on Wi-Fi alone.
        if ((mobileNetworkState == null || !mobileNetworkState.isConnected())
                && (wifiNetworkState == null || !wifiNetworkState.isConnected())) { // 没网
            capture.viewfinderView.setInternetState(false);
        } else {
            capture.viewfinderView.setInternetState(true);
        }
    }
}
