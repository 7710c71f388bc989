package com.mirelor.foodsport.main.utilClass;

/**
 * One leaderboard entry, read with Gson (user_sn, nickname, steps).
 */
public class WalkRank {
    private String user_sn;
    private String nickname;
    private int steps;

    public String getUser_sn() {
        return user_sn;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSteps() {
        return steps;
    }
}
