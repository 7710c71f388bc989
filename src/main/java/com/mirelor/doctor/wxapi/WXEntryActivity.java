/*
 * Handles callbacks from WeChat through the ShareSDK handler base class. A request for a message
 * brings this app to the foreground, and a request to show a message displays the extension info
 * that the message carries as a short toast.
 */
package com.mirelor.doctor.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 类描述: <br/>
 * 微信回调入口<br/>
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * 微信请求消息时的处理
     * @param wxMediaMessage 微信传来的消息
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        //启动本应用
        Intent iLaunchMyself = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        // The launch intent comes from the package manager for this app's own package, so the
        // app's normal entry screen opens.
        startActivity(iLaunchMyself);
    }


    /**
     * 展示微信传来的消息
     * @param wxMediaMessage 微信传来的消息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Only app-extension payloads carry extInfo, so messages with any other media type, or
        // with no media, show nothing.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
