package com.mirelor.common.messager;

/**
 * 消息类型
 */
public enum MessageType {
    /** 私信 */
    PRIVATE,
    /** 客服 */
    CUSTOMER_SERVICE,
    /** 加好友 */
    ADD_FRIEND,
    /** 群发 */
    GROUP
}
