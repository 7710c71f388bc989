package com.mirelor.foodsport.main.utilClass;

import com.mirelor.common.utils.StringUtils;

import java.util.Locale;

/**
 * Signing of the walking requests and the steps-to-calorie rule.
 */
public class SignUtils {

    /** Calories burnt per step (kcal). */
    private static final float CALORIE_PER_STEP = 0.04f;

    /**
     * The request sign: MD5 of opTime followed by the exact data string sent.
     */
    public static String getSign(String opTime, String data) {
        return StringUtils.MD5(opTime + data);
    }

    /**
     * The calories of a number of steps, as whole kcal text: 2500 steps give "100".
     */
    public static String getCalorie(int steps) {
        return String.format(Locale.US, "%.0f", steps * CALORIE_PER_STEP);
    }
}
