/*
 * Lists three login types as enum constants: WEIXIN, SinaWeibo and QQ.
 */
package com.mirelor.common.login.db;

/**
 * 描述:登陆类型枚举
 *
 */
public enum LoginEnum {
    WEIXIN,
    SinaWeibo,
    QQ,
}
