/*
 * Builds the score endpoint URLs by joining ApiBase's HOST_URL, the Score/ path and an action
 * name, e.g. HOST_URL + Score/get_exp_sum.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.ApiBase;

public class ScoreUrls extends ApiBase {
    private final static String END = "Score/";

    /**
     * 经验规则
     */
    public final static String getExperienceRule = HOST_URL + END
            + "get_exp_rules";

    /**
     * 当前经验总和
     */
    public final static String getExperience = HOST_URL + END+ "get_exp_sum";

    /**
     * 当前金币数
     * */
    public static final String getGold = HOST_URL+END+"get_user_score";


}
