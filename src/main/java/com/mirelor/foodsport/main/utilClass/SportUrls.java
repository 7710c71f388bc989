package com.mirelor.foodsport.main.utilClass;

import com.mirelor.common.net.ApiBase;

/**
 * Walking endpoints: HOST_URL from ApiBase with a fixed path appended. Each takes opTime, data
 * (JSON with the token) and sign (SignUtils.getSign).
 */
public class SportUrls extends ApiBase {

    /** The walking leaderboard. */
    public static final String GET_BILLBOARD_URL = HOST_URL + "walk/billboard";

    /** The day's walk records for the home card. */
    public static final String GET_HOME_PAGE_WALK_DATA_URL = HOST_URL + "walk/home";

    /** The user's walking history. */
    public static final String GET_WALKING_HISTORY_URL = HOST_URL + "walk/history";

    /** Uploads one recorded walk. */
    public static final String UPLOAD_STEPS_URL = HOST_URL + "walk/upload";
}
