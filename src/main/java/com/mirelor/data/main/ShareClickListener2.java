/*
 * Handles the share button of the data screen. Offline it only shows a toast; online it lets the
 * current child fragment handle sharing first.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;
import com.umeng.analytics.MobclickAgent;

class ShareClickListener2 implements View.OnClickListener {

    final DataFragment fragment;
    ShareClickListener2(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            ToastUtils.ToastMessage(fragment.appContext, fragment
                    .getString(R.string.invitefriends_computer_exception));
        } else {
            // Screen-level sharing runs only when there is no current fragment or its onDoShare
            // returns false, and then only if showIndex is not 1.
            if (fragment.getCurrentFragment() == null || !fragment.getCurrentFragment().onDoShare()) {
                if (fragment.showIndex != 1) {
                    // 统计事件
                    String eid = "c75";
                    // Logs event c75, then builds a ShareController anchored on tabHost and sets
                    // the content with two null arguments and the plug_mirelor string.
                    MobclickAgent.onEvent(fragment.getActivity(), eid);
                    // 分享
                    ShareController mShareController = new ShareController(
                            fragment.getActivity(), fragment.tabHost, true, true);
                    mShareController.setShareContent(fragment.tabHost,
                            null, null, fragment.getResources().
                                    getString(R.string.plug_mirelor));
                }
            }
        }
    }
}
