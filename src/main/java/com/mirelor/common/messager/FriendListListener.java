package com.mirelor.common.messager;

/**
 * 好友请求回调
 */
public interface FriendListListener {
    /** 连接服务器中 */
    public void onCalling();
    /** 连接服务器成功 */
    public void onResult();
    /** 连接服务器出错 */
    public void onNone();
    /** 连接状态改变 */
    public void onChange();
    /** 成功获取返回 */
    public void onSuccess();
    /** 失败重新获取 */
    public void onFail();
}
