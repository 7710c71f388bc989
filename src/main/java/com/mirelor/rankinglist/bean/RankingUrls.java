/*
 * Holds the ranking module's endpoint URLs, each formed by appending a path to HOST_URL, which is
 * inherited from ApiBase.
 */
package com.mirelor.rankinglist.bean;

import com.mirelor.common.net.ApiBase;

public class RankingUrls extends ApiBase {

    public static final String RANKING_LIST = HOST_URL +"Master/app_list";

    public static final String RANKING_USER = HOST_URL +"User_info/get_friend_info";

    public static final String FIRSTPAGERECOMMANDFRIEND = HOST_URL + "user_info/random_user_info";
}
