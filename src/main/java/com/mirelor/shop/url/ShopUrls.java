/*
 * Holds the shop page URL templates, built on ApiBase hosts. Each %s is the user token, to be
 * filled in with String.format before use.
 */
package com.mirelor.shop.url;

import com.mirelor.common.net.ApiBase;

/**
 * 描述：商城模块URL地址
 */
public class ShopUrls extends ApiBase {

    /*
     * 商城URL
     */
    private static final String DEFAULT_PARAMS
            = "?token=%s&source=android&i=1";
    public static final String Main = WEB_HOST + "shop" + DEFAULT_PARAMS;
    public static final String COUPONS = WEB_HOST + "coupon" + DEFAULT_PARAMS;
    public static final String SCORE = WEB_HOST + "score" + DEFAULT_PARAMS;
    /**
     * Unlike the three pages above, this one is built on ACT_BASE_URL and carries only the token
     * parameter.
     */
    public static final String DISCOUNT = ACT_BASE_URL + "discount?token=%s";

}
