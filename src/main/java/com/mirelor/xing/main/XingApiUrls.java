/*
 * Holds endpoint strings, each built by appending a path to ApiBase.HOST_URL. DEVICE ends in a
 * slash so that an action name can be added after it.
 */
package com.mirelor.xing.main;

import com.mirelor.common.net.ApiBase;

/**
 * 杏（步数设备）接口地址：语音播报开关的读取和修改（参数 token[, voice]）；
 * 设备的查询绑定、绑定、解绑和步数（DEVICE + DeviceAction 的名字，参数 token[, code]）
 */
public class XingApiUrls extends ApiBase {
    public static final String GET_VOICE = HOST_URL + "xing/get_voice";
    public static final String CHANGE_STATE = HOST_URL + "xing/change_voice";
    public static final String DEVICE = HOST_URL + "xing/";
}
