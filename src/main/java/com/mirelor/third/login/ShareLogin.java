/*
 * Runs a third-party login through ShareSDK for WeChat, QQ or Sina Weibo and hands the outcome to
 * a LoginCallback. dologin stores the callback and starts authorization on the chosen platform,
 * with this object registered as the platform listener. The SDK's cancel, complete and error
 * callbacks become messages coded OK, ERROR or CANCEL with a HashMap payload. LoginHandler then
 * delivers them to the callback on its thread. The no-argument constructor leaves the context
 * unset and skips SDK initialization, while the context constructor supplies both.
 */
package com.mirelor.third.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirelor.common.login.LoginHelper;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.third.login.listener.LoginCallback;

import java.util.HashMap;

/**
 *
 * 类名：ShareLogin </br>
 * 功能描述：shareSDK登陆</br>
 */
public class ShareLogin  implements PlatformActionListener, LoginHelper {
    /**
     * These key names must match the literals LoginHandler reads: "throwable" and "action".
     */
    private static final String THROW_EXCEPTION = "throwable";
    private static final String ACTION = "action";
    /**
     * The message codes LoginHandler switches on.
     */
    static final int OK = 0;
    static final int ERROR = 1;
    static final int CANCEL = 2;
    /**
     * Created with the default Handler constructor, so it binds to the looper of the thread that
     * constructs this ShareLogin.
     */
    private Handler handler = new LoginHandler(this);
    private Context context;
    LoginCallback loginCallback;

    public ShareLogin(Context c) {
        this.context = c;
        ShareSDK.initSDK(context);
    }

    public ShareLogin() {
    }

    /**
     * A valid stored session that has a user id is removed first, so each login authorizes again
     * instead of reusing the old account.
     */
    private void login(Platform weChat) {
        if (weChat.isValid()) {
            if(weChat.getDb().getUserId() != null) {
                weChat.removeAccount();
            }
        }
        weChat.setPlatformActionListener(this);
        weChat.SSOSetting(false);
        weChat.authorize();
    }

    @Override
    public void dologin(LoginEnum le, LoginCallback callback) {
        loginCallback = callback;
        // Any other LoginEnum value starts no login, although the callback has still been
        // replaced.
        switch (le) {
            case WEIXIN:
                login(ShareSDK.getPlatform(context, Wechat.NAME));
                break;
            case QQ:
                login(ShareSDK.getPlatform(context, QQ.NAME));
                break;
            case SinaWeibo:
                login(ShareSDK.getPlatform(context, SinaWeibo.NAME));
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancel is posted even when no callback is set; LoginHandler then drops it.
        Message msg = new Message();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(ACTION, action);
        msg.what = CANCEL;
        msg.obj = hashMap;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        String userId = platform.getDb().getUserId();
        String userName = platform.getDb().getUserName();
        String token = platform.getDb().getToken();
        String icon = platform.getDb().getUserIcon();
        HashMap<String, Object> hashMap1 = new HashMap<>();
        // When the SDK supplies a map, the four profile fields are added to it in place; otherwise
        // the new map receives them.
        if (hashMap != null) {
            hashMap.put("uid", userId);
            hashMap.put("name", userName);
            hashMap.put("token", token);
            hashMap.put("icon", icon);
        } else {
            hashMap1.put("uid", userId);
            hashMap1.put("name", userName);
            hashMap1.put("token", token);
            hashMap1.put("icon", icon);
        }
        Message msg = new Message();
        msg.what = OK;
        // The payload is attached only when a callback is set and a user id exists. An OK message
        // is still sent without one, with a null obj.
        if (loginCallback != null && userId != null) {
            if (hashMap != null) {
                msg.obj = hashMap;
            } else
                msg.obj = hashMap1;
        }
        handler.sendMessage(msg);

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Without a callback, the error is not posted and the account is not removed.
        if (loginCallback != null) {
            Message msg = new Message();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(ACTION, action);
            hashMap.put(THROW_EXCEPTION, throwable);
            msg.what = ERROR;
            msg.obj = hashMap;
            handler.sendMessage(msg);
            // Removing the account drops the failed session so the next login starts from scratch.
            platform.removeAccount();
        }
    }

    @Override
    public void stop() {
        // Stops the SDK that the context constructor initialized.
        ShareSDK.stopSDK();
    }
}
