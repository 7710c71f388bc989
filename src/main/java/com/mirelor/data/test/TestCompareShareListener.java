package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

/**
 * Shares a snapshot of the activity's share scroll view when the device is online, and shows an
 * error toast otherwise.
 */
class TestCompareShareListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareShareListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            ShareController shareController = new ShareController(activity, activity.shareScrollView);
            // The share view is refreshed after the controller is built but before the content is
            // set, so the view holds fresh content when it is handed to setShareContent.
            activity.refreshShareView();
            shareController.setShareContent(activity.shareScrollView,
                    null, null, activity.getString(R.string.plug_mirelor), true);
        } else {
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
