/*
 * Picks one advice sentence for a blood glucose reading from the bundled blood_advice.json asset.
 * getBloodAdvice reads the file through getJSONStr on every call and parses it as an array. It
 * uses entries 0 to 2 for the fixed extreme thresholds on highOrLow. Otherwise it classifies the
 * reading against range and searches the remaining entries for a rule whose condition and time
 * point both match.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.mirelor.data.db.bean.ModelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodAdviceHelper {


    /**
     * 获取血糖建议
     * @return 血糖建议
     */
    public static String getBloodAdvice(Context context, ModelData data, float[] range, float highOrLow) {
        String advice = null;
        String jsonStr = getJSONStr(context);
        // The time point id as text; it is matched by substring against each rule's point field,
        // so id 1 matches any point text containing '1'.
        String bloodRadio = String.valueOf(data.getTimePoint().getPointId());
        float highBlood = range[0];
        float lowBlood = range[1];
        try {
            JSONArray array = new JSONArray(jsonStr);
            // These checks use highOrLow, not data's value, in this order: above 30, then above
            // 16.7 up to and including 30, then below 2.1. Exactly 16.7 falls through to the
            // rule search.
            if(highOrLow > 30) {
                //严重高血糖
                advice = array.getJSONObject(0).getJSONArray("feedback").getString(0);
            } else if(highOrLow > 16.7 && highOrLow <= 30){
                //高血糖
               advice = array.getJSONObject(1).getJSONArray("feedback").getString(0);
            } else if(highOrLow < 2.1){
                //低血糖
                advice = array.getJSONObject(2).getJSONArray("feedback").getString(0);
            } else {
                String condition;
                // range[0] serves as the lower bound and range[1] as the upper. With range {4.4,
                // 7.8}, 3.9 is less, 8.2 is bigger and 6.0 normal; a value equal to a bound counts
                // as normal.
                if(data.getValue() < range[0]) {
                    condition = "less";
                } else if(data.getValue() > range[1]) {
                    condition = "bigger";
                } else {
                    condition = "normal";
                }
                // Rule entries start at index 3. The loop does not stop at a match, so a later
                // matching entry replaces an earlier one, and no match leaves null.
                for(int i = 3; i<array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    JSONObject ruleObj = jsonObject.getJSONArray("rule").getJSONObject(0);
                    String bloodCondition = ruleObj.getString("blood-condition");
                    String radio = ruleObj.getString("point");
                    JSONArray feedbackAry = jsonObject.getJSONArray("feedback");

                    if(condition.equals(bloodCondition)
                            && radio.contains(bloodRadio)) {
                        //判断radio里面有没有pointId
                        advice = feedbackAry.getString(0);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed or differently shaped file ends the search here, returning whatever
            // advice was set before, usually null.
            e.printStackTrace();
        }

        return advice;
    }

    //读取建议预设文件
    public static String getJSONStr(Context context) {
        String result = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        AssetManager assetManager = context.getAssets();
        try {
            inputStream = assetManager.open("blood_advice.json");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            while((result = reader.readLine()) != null) {
                sb.append(result);
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure on one still lets the other run.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
