package com.mirelor.common.messager;

/**
 * 融云连接监听器
 */
public interface CallConnectListener {
    /** 连接服务器中 */
    public void onCalling();
    /** 连接服务器成功 */
    public void onResult();
    /** 连接服务器出错 */
    public void onNone();
    /** 连接状态改变 */
    public void onChange();
}
