/*
 * Four connection states of the messaging service, as enum constants.
 */
package com.mirelor.common.messager;

/**
 * 融云连接状态
 */
public enum ConnectState {
    NONE, HAVE, CHANGE, RESULT
}
