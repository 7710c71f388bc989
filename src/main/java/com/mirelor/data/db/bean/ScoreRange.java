/*
 * Holds one scored band: a string id, two float bounds range1 and range2, a score kept as a
 * string, and two message strings. All of these are set in the constructor and can be changed
 * through setters. Nothing here orders the two bounds or tests a value against them, so whoever
 * builds the band decides which bound is which.
 */
package com.mirelor.data.db.bean;

import com.mirelor.common.bean.BaseBean;

public class ScoreRange extends BaseBean {
    private String id;
    private float range1;
    private float range2;
    private String score;
    private String msg1;
    private String msg2;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public ScoreRange(String id, float range1, float range2, String score, String msg1, String msg2) {

        this.id = id;
        this.range1 = range1;
        this.range2 = range2;
        this.score = score;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

    public String getId() {
        return id;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public float getRange1() {
        return range1;
    }

    public float getRange2() {
        return range2;
    }

    public String getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public void setRange1(float range1) {
        this.range1 = range1;
    }

    public void setRange2(float range2) {
        this.range2 = range2;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
