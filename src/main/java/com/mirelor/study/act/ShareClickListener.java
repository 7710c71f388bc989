/*
 * Shares the item shown in StudyDetailActivity when a network is available, and otherwise toasts a
 * connection message. A type 1 item gets a description built from its calories and star count and
 * logs one analytics event. A type 3 item logs another event, and every other type is shared with
 * an empty description. The share uses the item's image URL, its name and the web view's current
 * URL.
 */
package com.mirelor.study.act;

import android.view.View;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;
import com.umeng.analytics.MobclickAgent;

class ShareClickListener implements View.OnClickListener {
    final StudyDetailActivity activity;

    ShareClickListener(StudyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(this.activity.getBaseContext())) {
            String s_content = "";
            // Integer.parseInt("1") is 1, so this is a plain check for type 1.
            if (this.activity.storageBean != null && this.activity.storageBean.getType() == Integer.parseInt("1")) {
                s_content = this.activity.getString(R.string.food_share_description, this.activity.storageBean.getCalories(), Integer.valueOf(this.activity.storageBean.getStarnum()));
                MobclickAgent.onEvent(this.activity, "c116");
            }
            if (this.activity.storageBean != null && this.activity.storageBean.getType() == 3) {
                MobclickAgent.onEvent(this.activity, "c135");
            }
            new ShareController(this.activity, new WebView(this.activity.context)).setShareContent(null, this.activity.storageBean.getImageurl(), this.activity.storageBean.getName(), this.activity.webView.getUrl(), s_content);
            return;
        }
        ToastUtils.ToastMessage(this.activity.getBaseContext(), this.activity.getString(R.string.invitefriends_computer_exception));
    }
}
