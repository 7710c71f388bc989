/*
 * On click, shares the activity's scroll view content through a ShareController anchored on the
 * bottom bar. Without a network connection it shows the network error toast instead.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

class ShareClickListener implements View.OnClickListener {

    final DataOperationActivity activity;

    ShareClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            // The anchor is the bottom bar, while the shared content is still the scroll view.
            ShareController shareController = new ShareController(activity,activity.bottomBar);
            shareController.setShareContent(activity.scrollView, null, null,activity.getString(R.string.plug_mirelor));
        } else {
            ToastUtils.ToastMessage(activity.getBaseContext(), activity
                    .getString(R.string.invitefriends_computer_exception));
        }
    }
}
