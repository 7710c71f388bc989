package com.mirelor.banner.main.views;

import com.mirelor.common.net.ApiBase;

/**
 * banner 接口地址
 */
class BannerApi extends ApiBase {

    /** 当前要显示的 banner */
    static final String getBannerURL = HOST_URL + "banner/get";

    /** 上报 banner 的显示与点击（evt=1，data 为 JSON 数组） */
    static final String uploadAction = HOST_URL + "banner/upload-action";
}
