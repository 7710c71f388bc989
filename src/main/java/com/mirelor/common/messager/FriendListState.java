/*
 * Friend-request states: the four connection states plus MORE, SUCCESS and FAIL.
 */
package com.mirelor.common.messager;

/**
 * 好友请求信息
 */
public enum FriendListState {
    NONE, HAVE, CHANGE, RESULT, MORE, SUCCESS, FAIL
}
