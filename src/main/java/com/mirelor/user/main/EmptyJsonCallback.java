package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONObject;

/**
 * 用户消息Json回调
 */
class EmptyJsonCallback implements DataCallback<JSONObject>{

    final UserMessageCenterActivity outerActivity;

    /**
     * 构造方法
     * @param activity 用户消息中心Activity
     */
    EmptyJsonCallback(UserMessageCenterActivity activity){
        this.outerActivity = activity;
    }

    /**
     * 回调错误接口
     * @param message 错误信息
     */
    @Override
    public void onError(String message) {

    }

    /**
     * 回调成功
     * @param object 返回数据
     */
    @Override
    public void onSuccess(JSONObject object) {

    }
}
