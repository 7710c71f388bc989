/*
 * Handles the reply to a request that binds or unbinds a phone for ChangeBoundPhone. Both outcomes
 * first clear the activity's isAuthorizing flag and post message 100, which
 * ChangeBoundPhoneHandler turns into dismissing the loading dialog. A reply with status -200 shows
 * the bind or unbind success text and flips the activity's bound state; any other status shows the
 * server's message field.
 */
package com.mirelor.user.main;

import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
* 绑定/解绑
*/
class BoundPhoneCallback implements DataCallback<JSONObject> {
    final  ChangeBoundPhone activity;

    BoundPhoneCallback(ChangeBoundPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // Cleared before anything else so a new bind or unbind attempt can start even though this
        // one failed.
        activity.isAuthorizing = false;
        Message message = activity.handler.obtainMessage();
        message.what = 100;
        activity.handler.sendMessage(message);

        //请求发生了错误，轻提示
        ToastUtils.ToastMessage(activity.context,msg);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        activity.isAuthorizing = false;
        Message message = activity.handler.obtainMessage();
        message.what = 100;
        activity.handler.sendMessage(message);

        // A null reply still dismisses the dialog above but shows no text and leaves the bound
        // state unchanged.
        if (jo != null) {
            int s = jo.optInt("s");
            if (s == -200) {
                // The flag still holds the state before this request, so true means the phone was
                // just unbound; toggleBound runs afterwards to update it.
                if(activity.isBoundAlready){
                    ToastUtils.ToastMessage(activity.context,activity.getString(R.string.user_unBound_success));
                }else {
                    ToastUtils.ToastMessage(activity.context,activity.getString(R.string.user_bound_success));
                }
                //返回成功，切换绑定状态
                activity.toggleBound();

            }else{
                //输出错误信息
                String errorMsg = jo.optString("m");
                //请求发生了错误，轻提示
                ToastUtils.ToastMessage(activity.context,errorMsg);
            }
        }
    }
}
