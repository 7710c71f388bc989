package com.mirelor.third.login.listener;

import java.util.HashMap;

/**
 *
 * 类名：LoginCallback </br>
 * 功能描述：第三方登陆结果回调</br>
 */

public interface LoginCallback {
    void onCancel(int i);

    /**
     * The map holds uid, name, token and icon, or is null.
     */
    void onComplete(HashMap<String, Object> stringStringHashMap);

    void onError(int i, Throwable throwable);
}
