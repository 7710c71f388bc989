/*
 * Shares the article shown in DocInfo_ArticleActivity through ShareController when the device is
 * online, choosing the article picture first, then the carousel picture, then no picture. Offline,
 * it shows a network error toast instead.
 */
package com.mirelor.doctor.information.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.third.share.ShareController;

class ShareClickListener implements View.OnClickListener {
    final DocInfo_ArticleActivity activity;

    ShareClickListener(DocInfo_ArticleActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            ShareController shareController = new ShareController(activity, activity.webView);
            // A picture counts only if it is non-empty and not the literal text "null". A pic of
            // "null" therefore falls through to the carousel picture and, if that is also
            // unusable, to the overload without an image. The fourth argument is whatever
            // activity.initWebView() returns.
            if (!TextUtils.isEmpty(activity.article.getPic()) && !activity.article.getPic().equals("null")) {
                shareController.setShareContent(null, activity.article.getPic(), activity.article.getSubject(), activity.initWebView(), "");
            } else {
                if (!TextUtils.isEmpty(activity.article.getCarousel_pic()) && !activity.article.getCarousel_pic().equals("null")) {
                    shareController.setShareContent(null, activity.article.getCarousel_pic(), activity.article.getSubject(), activity.initWebView(), "");
                } else {
                    shareController.setShareContent(null, activity.article.getSubject(), activity.initWebView(), "");
                }
            }
        } else {
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
