/*
 * Holds the request addresses for the article and favourites features as string constants. Each is
 * built by appending a path to HOST_URL or WEB_HOST, both inherited from ApiBase. The HOST_URL
 * entries name API paths, while the WEB_HOST entries are page patterns.
 */
package com.mirelor.treasure.main;

import com.mirelor.common.net.ApiBase;

public class TreasureUrls extends ApiBase{
    public static final String getTreasure = HOST_URL + "article/knowledge";
    public static final String searchKnowledge = HOST_URL + "article/search-knowledge";
    public static final String favorKnowledge = HOST_URL + "article/favor-knowledge-list";
    /** One article's counts and favourite flag; callers append "&aid=" and "&token=". */
    public static final String getTreasureContentBasic = HOST_URL + "article/knowledge-basic?app=1";
    public static final String getClassList = HOST_URL + "article/category";
    /**
     * This is a String.format pattern whose %1$s takes the article id. The click listeners build
     * the same string inline.
     */
    public static final String TREASURE_CONTENT_NEW = WEB_HOST + "article.php?mod=show&aid=%1$s&app=1";

    /**
     * This is also a format pattern, with the article id placed through %1$s as the last path
     * segment.
     */
    public static final String ARTICAL_DETAIL_URL = WEB_HOST + "article/detail/%1$s";
    public static final String ARTICAL_FAVORITE = HOST_URL + "article/favor";
    public static final String GET_BANNER = HOST_URL + "notice/get-need-list";
    //食品、中药收藏和获得我的收藏列表请求
    public static final String FOOD_DRUGS_FAVORITE = HOST_URL + "My_collection/collection";
    public static final String FOOD_DRUGS_FAVORITE_LIST = HOST_URL + "My_collection/get_collection_list";
    //文章收藏列表
    public static final String ARTICAL_FAVORITE_LIST = HOST_URL + "article/get-article-favor-list";
    public static final String STUDY_ARTICAL_SEARCH_URL = HOST_URL + "article/search-tang";
    public static final String STUDY_GET_TYPE_BANNER_LIST = HOST_URL + "article/get_type_banner_list";
}
