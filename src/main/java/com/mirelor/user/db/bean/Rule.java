/*
 * Holds a named rule with an integer range and builds lists of rules from a JSON array. In each
 * array element, Exp1 becomes the minimum and Exp2 the maximum.
 */
package com.mirelor.user.db.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.logger.Logger;

/**
 * 权益规则
 */
public class Rule {
    private String ruleName;
    private int minValue;
    private int maxValue;

    public Rule(){}

    public Rule(String name,int min,int max){
        this.ruleName = name;
        this.minValue = min;
        this.maxValue = max;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getMinvalue() {
        return minValue;
    }

    public void setMinvalue(int minvalue) {
        this.minValue = minvalue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The array must be non-null; an empty array yields an empty list. A missing Exp1 or Exp2 key
     * becomes 0. If any element is not a JSON object, getJSONObject throws, the exception is
     * logged, and the whole call returns null rather than a partial list.
     */
    public static ArrayList<Rule> fromJSONArray(JSONArray array){
        try {

            ArrayList<Rule>retult = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Rule rule = new Rule();
                JSONObject json = array.getJSONObject(i);
                String name = json.optString("Name");
                int exp_1 = json.optInt("Exp1");
                int exp_2 = json.optInt("Exp2");
                rule.setRuleName(name);
                rule.setMinvalue(exp_1);
                rule.setMaxValue(exp_2);
                retult.add(rule);
            }
            return retult;
        } catch (JSONException e) {
            Logger.printThrowable(e);
            return null;
        }

    }
}
