/*
 * Login listener that, once an access token arrives, opens HelloWebView with the manifest's app id
 * and the token, and expects the result under request code 200. The completion and failure
 * callbacks do nothing.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.hanyou.leyusdk.HelloWebView;

import com.mirelor.common.logger.Logger;

class LeyuLoginCallback2 implements com.hanyou.leyusdk.LoginListener {
    final ChangeBoundPhone phoneActivity;
    LeyuLoginCallback2(ChangeBoundPhone mActivity) {
        phoneActivity=mActivity;
    }

    @Override
    public void OnCompleted(String result) {
    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void ReturnAccessToken(String accessToken) {
        String appId = "";
        try {
            // Appending an empty string turns a missing meta-data key into the text "null". If the
            // package lookup fails, appId stays empty and the web view still starts.
            appId = phoneActivity.context.getPackageManager()
                    .getApplicationInfo(phoneActivity.context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("leyu_app_id") + "";
        } catch (PackageManager.NameNotFoundException e1) {
            Logger.printThrowable(e1);

        }
        Intent mIntent = new Intent(phoneActivity, HelloWebView.class);
        mIntent.putExtra("appid", appId);
        mIntent.putExtra("accesstoken", accessToken);
        phoneActivity.startActivityForResult(mIntent, 200);
    }
}
