/*
 * Static helpers for glucose readings. A value stored in mmol/L is converted to or from the user's
 * chosen unit, formatted with LOW or HIGH outside the valid range, validated and classified
 * against the user's target range for a time point. The unit is read from AppSettings on each
 * call, so results follow a change of setting. A time point can also be mapped to the meal it
 * belongs to.
 */
package com.mirelor.data.common;

import android.content.Context;

import com.mirelor.R;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.Locale;

/**
 * 血糖数据公用方法
 * <p>Values are kept in mmol/L; they are shown in the unit the user chose (AppSettings), mg/dL
 * being mmol/L times 18. Readings outside 1.1 to 33.3 mmol/L are shown as LOW and HIGH.
 */
public final class DataCommon {

    /** 最小有效值（mmol/L） */
    private static final float MIN_VALUE = 1.1f;
    /** 最大有效值（mmol/L），33.34 is still shown as 33.3 */
    private static final float MAX_VALUE = 33.34f;
    /** mmol/L 与 mg/dL 的换算系数 */
    private static final float MG_FACTOR = 18f;

    /** 趋势图的刻度值（mmol/L），从上到下递减 */
    public static final float[] VALUES = {33.3f, 16.7f, 13.9f, 11.1f, 7.8f, 4.4f, 3.9f, 1.1f};

    /** 血糖值状态 */
    public enum DataValueStatus {
        /**
         * Each status carries a colour resource id, which getValueColor resolves.
         */
        Low(R.color.data_low), Normal(R.color.data_normal), High(R.color.data_high);

        private final int resId;

        DataValueStatus(int resId) {
            this.resId = resId;
        }

        /** The colour the status is shown in. */
        public int getResId() {
            return resId;
        }
    }

    /**
     * Private constructor: the class holds only static members.
     */
    private DataCommon() {
    }

    /**
     * 当前血糖单位
     */
    public static GlucoseUnit getDataUnit(Context context) {
        return AppSettings.getInstance(context).getGlucoseUnit();
    }

    /**
     * 把当前单位的值换算成 mmol/L
     */
    public static float convertToMMOLValue(Context context, float value) {
        // Example: 126 mg/dL is divided by 18, giving 7.0 mmol/L; a mmol/L value passes through
        // unchanged.
        if (getDataUnit(context) == GlucoseUnit.GLUCOSE_UNIT_MG) {
            return value / MG_FACTOR;
        }
        return value;
    }

    /**
     * 以当前单位格式化，超出范围显示 LOW / HIGH
     */
    public static String formatDataValue(Context context, float mmolValue) {
        // Zero and negative values fall here. With Float.compare, NaN counts as greater than every
        // value, so NaN reaches the next check and gives "HIGH".
        if (Float.compare(mmolValue, MIN_VALUE) < 0) {
            return "LOW";
        }
        // With this bound, 33.34 is shown as "33.3" and 33.35 gives HIGH.
        if (Float.compare(mmolValue, MAX_VALUE) > 0) {
            return "HIGH";
        }
        return formatDataValueNoHL(context, mmolValue);
    }

    /**
     * Same as formatDataValue; a value of 0 or below (no reading) is shown as LOW too.
     */
    public static String formatDataValueZero(Context context, float mmolValue) {
        return formatDataValue(context, mmolValue);
    }

    /**
     * 以当前单位格式化：mmol/L 一位小数，mg/dL 取整
     */
    public static String formatDataValueNoHL(Context context, float mmolValue) {
        if (getDataUnit(context) == GlucoseUnit.GLUCOSE_UNIT_MG) {
            // Rounded to a whole number: for example, 5.55 mmol/L gives 99.9 and shows as "100".
            // Locale.US keeps a dot as the decimal separator on any device locale.
            return String.valueOf(Math.round(mmolValue * MG_FACTOR));
        }
        return String.format(Locale.US, "%.1f", mmolValue);
    }

    /**
     * 当前单位的值是否在有效范围内
     */
    public static boolean validateValue(Context context, float value) {
        // The value is converted first so that the same mmol/L bounds apply. In mg/dL, 20 (1.11)
        // and 600 (33.33) are valid, while 19 (1.06) and 601 (33.39) are not.
        return validateValueMmol(context, convertToMMOLValue(context, value));
    }

    /**
     * mmol/L 的值是否在有效范围内
     */
    public static boolean validateValueMmol(Context context, float mmolValue) {
        // Both bounds are inclusive.
        return Float.compare(mmolValue, MIN_VALUE) >= 0 && Float.compare(mmolValue, MAX_VALUE) <= 0;
    }

    /**
     * 有效范围的提示，以当前单位显示
     */
    public static String getValueErrorMessage(Context context) {
        // The bounds show as "1.1" and "33.3" in mmol/L, and as "20" and "600" in mg/dL (19.8 and
        // 600.12 rounded).
        return context.getString(R.string.data_common_value_range_error,
                formatDataValueNoHL(context, MIN_VALUE), formatDataValueNoHL(context, MAX_VALUE),
                getDataUnit(context).getName());
    }

    /**
     * 时间点的名称
     */
    public static String getTypeString(Context context, TimePoint timePoint) {
        return timePoint.getResString(context);
    }

    /**
     * 按用户的目标范围判断血糖值的高低；没有时间点时用全天范围，没有目标时为正常
     */
    public static DataValueStatus getValueStatus(float mmolValue, TimePoint timePoint, ModelDataSettings settings) {
        // Without settings or a time point, no target is available, so the reading counts as
        // Normal.
        if (settings == null || timePoint == null) {
            return DataValueStatus.Normal;
        }
        // Time_None is judged by Time_Random's range.
        TimePoint tp = timePoint == TimePoint.Time_None ? TimePoint.Time_Random : timePoint;
        // range[0] is the low bound and range[1] the high bound; values equal to either bound are
        // Normal.
        float[] range = settings.getSettingRangByTimePoint(tp);
        if (Float.compare(mmolValue, range[0]) < 0) {
            return DataValueStatus.Low;
        }
        if (Float.compare(mmolValue, range[1]) > 0) {
            return DataValueStatus.High;
        }
        return DataValueStatus.Normal;
    }

    /**
     * 血糖值状态的颜色
     */
    public static int getValueColor(Context context, float mmolValue, TimePoint timePoint, ModelDataSettings settings) {
        return context.getResources().getColor(getValueStatus(mmolValue, timePoint, settings).getResId());
    }

    /**
     * 时间点对应的餐点；早中晚餐以外（睡前、凌晨、随机）为加餐
     */
    public static FoodType getFoodTypeByTimePointHaveExtra(TimePoint timePoint) {
        // Null is handled first because a switch on a null enum throws NullPointerException.
        if (timePoint == null) {
            return FoodType.FOOD_TYPE_EXTRA;
        }
        switch (timePoint) {
            // Both the before and the after time point of a meal map to that meal.
            case Time_Breakfast_Before:
            case Time_Breakfast_After:
                return FoodType.FOOD_TYPE_BREAKFAST;
            case Time_Lunch_Before:
            case Time_Lunch_After:
                return FoodType.FOOD_TYPE_LUNCH;
            case Time_Supper_Before:
            case Time_Supper_After:
                return FoodType.FOOD_TYPE_SUPPER;
            default:
                return FoodType.FOOD_TYPE_EXTRA;
        }
    }
}
