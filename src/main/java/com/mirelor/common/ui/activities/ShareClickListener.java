/*
 * Click handler for the share icon. With a network connection it settles the title and url to
 * share, stores both on the activity, and passes them with path and text to a ShareController
 * built on the activity's web view. Offline, it only shows a toast.
 */
package com.mirelor.common.ui.activities;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

/**
 * 分享处理接口实现类
 */
class ShareClickListener implements View.OnClickListener {
    final GeneralWebViewActivity activity;
    final String path;
    final String title;
    final String url;
    final String text;

    /**
     * 构造函数
     */
    ShareClickListener(GeneralWebViewActivity activity,String path,String title,String url,String text) {
        this.activity=activity;
        this.path=path;
        this.title=title;
        this.url=url;
        this.text=text;
    }

    /**
     * 分享接口处理方法
     */
    @Override
    public void onClick(View v) {
        // The network check comes first, so nothing is stored on the activity while offline.
        if(NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            ShareController sc = new ShareController(activity,activity.webView);
            Log.e("GeneralWebViewActivity","path = "+path+" , title = " +title + " , url = " +url + " , text = " +text);
            // An empty title falls back to the current page title. The chosen value is kept on the
            // activity in shareTitle.
            if (TextUtils.isEmpty(title)) {
                activity.shareTitle = activity.pageTitle;
            } else {
                activity.shareTitle = title;
            }
            // An empty url falls back to activity.lastUrl, kept in shareUrl.
            if (TextUtils.isEmpty(url)) {
                activity.shareUrl = activity.lastUrl;
            } else {
                activity.shareUrl = url;
            }

            // setShareContent reads the activity fields just set, so the fallbacks from above
            // apply; its first argument is passed as null.
            sc.setShareContent(null,path,activity.shareTitle,activity.shareUrl,text);
        } else {
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
