/*
 * Callback for third-party login results. Cancel and error carry the platform action code, and
 * completion carries the profile fields.
 */
package com.mirelor.third.login.listener;

import java.util.HashMap;

/**
 *
 * 类名：LoginCallback </br>
 * 功能描述：第三方登陆结果回调</br>
 */

public interface LoginCallback {
    void onCancel(int action);

    void onComplete(HashMap<String, Object> userInfo);

    void onError(int action, Throwable throwable);
}
