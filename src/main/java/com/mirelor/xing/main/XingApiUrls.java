package com.mirelor.xing.main;

import com.mirelor.common.net.ApiBase;

/**
 * 杏（步数设备）接口地址：语音播报开关的读取和修改（参数 token[, voice]）
 */
public class XingApiUrls extends ApiBase {
    public static final String GET_VOICE = HOST_URL + "xing/get_voice";
    public static final String CHANGE_STATE = HOST_URL + "xing/change_voice";
}
