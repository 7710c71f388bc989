package com.mirelor.free.main;

import com.mirelor.common.net.ApiBase;

/**
 * 免费领取活动的网页地址
 */
class UrlConstants extends ApiBase {

    /** 参加免费领取活动的页面，%s 为用户的 access token */
    static final String JoinFree = WEB_HOST + "free/join?token=%s";
}
