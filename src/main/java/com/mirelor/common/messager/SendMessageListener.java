/*
 * Tells a sender whether a message succeeded or failed, with no details.
 */
package com.mirelor.common.messager;

/**
 * 消息发送结果监听器
 */
public interface SendMessageListener {
    public void onSendMessageSuccess();
    public void onSendMessageError();
}
