/*
 * Builds the endpoint addresses for fetching food and drug data versions, tip text and storage
 * info by appending fixed paths to ApiBase's HOST_URL when the class is initialised.
 */
package com.mirelor.foodsport.main;

import com.mirelor.common.net.ApiBase;

public class FoodSportUrls extends ApiBase {

    /**
     * 获取食物、药物的数据版本
     */
    public static final String GET_FOOD_DRUG_VERSION    = HOST_URL + "user-update/get-version";
    /**
     * 获取提示信息
     */
    public static final String GET_TIPS_INFO            = HOST_URL + "user-update/get-tips-info";

    /**
     * 获取食物、药物的储藏信息
     */
    public static final String GET_STORAGE_INFO         = HOST_URL + "user-update/get-storage-info";
}
