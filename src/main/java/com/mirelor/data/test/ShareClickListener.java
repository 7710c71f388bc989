/*
 * Builds and opens a share view of the test result when online, and otherwise shows a network
 * error toast.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

class ShareClickListener implements View.OnClickListener {

    private final TestResultActivity activity;

    ShareClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            // The share layout is filled while hidden, so the half-built layout is never seen on
            // screen.
            activity.shareScrollView.setVisibility(View.INVISIBLE);
            ShareController controller = new ShareController(activity, activity.shareScrollView);
            // The layout must be filled before setShareContent, which is given the same view as
            // the content to share.
            activity.fillShareLayout();
            controller.setShareContent(activity.shareScrollView, null, null,
                    activity.getString(R.string.plug_mirelor));
        } else {
            // Nothing is prepared offline; the share view keeps its previous visibility.
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
