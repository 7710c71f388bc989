/*
 * On click, shares the activity's scroll view through ShareController when a network connection is
 * available. Otherwise it shows a toast with the invite-friends network error string.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

class InviteShareClickListener implements View.OnClickListener {

    final DataOperationActivity activity ;

    InviteShareClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            // The controller is anchored on the same scroll view whose content is shared. Both the
            // scroll view and the activity must already be set up.
            ShareController shareController = new ShareController(
                    activity, activity.scrollView);

            shareController.setShareContent(activity.scrollView, null, null,activity.getString(R.string.plug_mirelor));
        } else {
            ToastUtils.ToastMessage(activity.getBaseContext(), activity
                    .getString(R.string.invitefriends_computer_exception));
        }
    }
}
