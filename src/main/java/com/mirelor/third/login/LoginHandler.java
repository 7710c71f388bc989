/*
 * Delivers third-party login results from ShareLogin to its LoginCallback on this handler's
 * thread. Messages carry the codes OK, ERROR or CANCEL with a HashMap in obj. Nothing is delivered
 * if no callback is set when the message is handled.
 */
package com.mirelor.third.login;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class LoginHandler extends Handler {
    final ShareLogin shareLogin;

    LoginHandler(ShareLogin login) {
        super();
        shareLogin = login;
    }

    @Override
    public void handleMessage(Message msg) {
        if (shareLogin.loginCallback != null) {

            Object action;
            switch (msg.what) {
                case ShareLogin.OK:
                    // For OK, obj is null when ShareLogin found no user id, and onComplete then
                    // receives null.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                    shareLogin.loginCallback.onComplete(hashMap);
                    break;
                case ShareLogin.ERROR:
                    HashMap<String, Object> hashThrow = (HashMap<String, Object>) msg.obj;
                    action = hashThrow.get("action");
                    Object action2 = hashThrow.get("throwable");
                    // An error is reported only when both the action and the throwable are
                    // present; otherwise it is dropped.
                    if (action != null && action2 != null) {
                        // The action was stored as a boxed Integer, so this cast unboxes it.
                        shareLogin.loginCallback.onError((int) action, (Throwable) action2);
                    }
                    break;
                case ShareLogin.CANCEL:
                    HashMap<String,Object> hashCancel= (HashMap<String,Object>)msg.obj;
                    // A cancel without an action entry is dropped.
                    action = hashCancel.get("action");
                    if(action!=null){
                        shareLogin.loginCallback.onCancel((int)action);
                    }
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
