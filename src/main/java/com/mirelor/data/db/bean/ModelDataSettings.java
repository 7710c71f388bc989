/*
 * Holds one user's blood-glucose normal ranges and converts them between a SQLite row, an Android
 * Parcel and a JSON object. There are five periods: fasting, before meal, after meal, before sleep
 * and dawn, each with a low and a high bound. The Context constructor seeds every range and the
 * diastatic value from the GlucoseStandard of the active user's group. Stored or received values
 * then overwrite fields through the Cursor readers, the Parcel constructor or getValuesFromJson.
 * Each reader changes only the keys that are present. Callers read back a per-time-point range,
 * all-day extremes or formatted "low - high" text for display.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.glucose.GlucoseStandard;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.user.interf.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same short keys (dv, lbm, hbm, lam, ham, ln, hn, lbd, hbd, les, hes, um) name both the table
 * columns and the JSON fields. Renaming one means changing getCreateSql, getValues, both
 * getValuesFromCursor methods, jsonFormat and getValuesFromJson together.
 */
public class ModelDataSettings extends ModelDataBase {
    /** 数据库表名 */
    public final static String TABLE = "data_settings";

    /** 模拟糖 */
    private float diastatic;
    /** 餐前正常下限 */
    private float lowBeforeMeal;
    /** 餐前正常上限 */
    private float highBeforeMeal;
    /** 餐后正常下限 */
    private float lowAfterMeal;
    /** 餐后正常上限 */
    private float highAfterMeal;
    /** 睡前正常下限 */
    private float lowNight;
    /** 睡前正常上限 */
    private float highNight;
    /** 凌晨正常下限 */
    private float lowDawn;
    /** 凌晨正常上限 */
    private float highDawn;
    /** 空腹正常下限 */
    private float lowEmptyStomach;
    /** 空腹正常上限 */
    private float highEmptyStomach;
    /** 用户是否修改过 */
    private boolean userModify;


    /**
     * Needs an application Context whose application object is AppContext with an active user,
     * because the user's serial number selects the group passed to GlucoseStandard.getByGroup.
     * After the reset, userModify is forced to false, so a new object starts as unmodified
     * recommended values.
     */
    public ModelDataSettings(Context context){
        GlucoseStandard standard = GlucoseStandard.getByGroup(UserHelper.getUserGroup(context,((AppContext) context.getApplicationContext()).getActiveUser().getSn()));
        resetValuesFromRecommendValues(standard);
        setUserModify(false);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the base fields first, then eleven floats,
     * then userModify as an int where any value above 0 means true. Adding or reordering a field
     * here without the same change in writeToParcel shifts every later value.
     */
    public ModelDataSettings(Parcel in) {
        super(in);
        diastatic = in.readFloat();
        lowBeforeMeal = in.readFloat();
        highBeforeMeal = in.readFloat();
        lowAfterMeal = in.readFloat();
        highAfterMeal = in.readFloat();
        lowNight = in.readFloat();
        highNight = in.readFloat();
        lowDawn = in.readFloat();
        highDawn = in.readFloat();
        lowEmptyStomach = in.readFloat();
        highEmptyStomach = in.readFloat();
        userModify = in.readInt() > 0;
    }
    /**
     * The write order is a contract with the Parcel constructor; userModify is written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(diastatic);
        dest.writeFloat(lowBeforeMeal);
        dest.writeFloat(highBeforeMeal);
        dest.writeFloat(lowAfterMeal);
        dest.writeFloat(highAfterMeal);
        dest.writeFloat(lowNight);
        dest.writeFloat(highNight);
        dest.writeFloat(lowDawn);
        dest.writeFloat(highDawn);
        dest.writeFloat(lowEmptyStomach);
        dest.writeFloat(highEmptyStomach);
        dest.writeInt(userModify?1:0);
    }

    /**
     * getCreateSql declares no les or hes column, so these two ALTER statements add the fasting
     * bounds to a table built from it. SQLite rejects adding a column that already exists, so each
     * must run only once per table.
     */
    public static String addLEColumnSql() {
        return "ALTER TABLE data_settings ADD les DECIMAL(5,1);";
    }

    public static String addHEColumnSql() {
        return "ALTER TABLE data_settings ADD hes DECIMAL(5,1);";
    }

    /**
     * Starts with the base class's common columns from getCommSql, then um as SMALLINT and the
     * eight remaining range and diastatic columns as DECIMAL(5,1).
     */
    public static String getCreateSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
        sql.append(" (");
        sql.append(getCommSql());
        sql.append("um").append(" SMALLINT,");
        sql.append("dv").append(" DECIMAL(5,1), ");
        sql.append("lbm").append(" DECIMAL(5,1), ");
        sql.append("hbm").append(" DECIMAL(5,1), ");
        sql.append("lam").append(" DECIMAL(5,1), ");
        sql.append("ham").append(" DECIMAL(5,1), ");
        sql.append("ln").append(" DECIMAL(5,1), ");
        sql.append("hn").append(" DECIMAL(5,1), ");
        sql.append("lbd").append(" DECIMAL(5,1), ");
        // The last column also closes the column list, so a new column must be inserted before it
        // or the closing parenthesis moved.
        sql.append("hbd").append(" DECIMAL(5,1)) ");
        return sql.toString();
    }

	/**
	 * Two settings are equal if the base equality holds, or if both have a non-null uid and the
	 * uids match. Two objects with null uids are equal only through super.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof ModelDataSettings && (super.equals(obj) || (((ModelDataSettings) obj).getUid() != null  && getUid() != null  && ((ModelDataSettings) obj).getUid().equals(getUid()))); 
	}
    
    public float getDiastatic() {
        return diastatic;
    }

    public void setDiastatic(float diastatic) {
        this.diastatic = diastatic;
    }

    public float getLowBeforeMeal() {
        return lowBeforeMeal;
    }

    public void setLowBeforeMeal(float lowBeforeMeal) {
        this.lowBeforeMeal = lowBeforeMeal;
    }

    public float getHighBeforeMeal() {
        return highBeforeMeal;
    }

    public void setHighBeforeMeal(float highBeforeMeal) {
        this.highBeforeMeal = highBeforeMeal;
    }

    public float getLowAfterMeal() {
        return lowAfterMeal;
    }

    public void setLowAfterMeal(float lowAfterMeal) {
        this.lowAfterMeal = lowAfterMeal;
    }

    public float getHighAfterMeal() {
        return highAfterMeal;
    }

    public void setHighAfterMeal(float highAfterMeal) {
        this.highAfterMeal = highAfterMeal;
    }

    public float getLowNight() {
        return lowNight;
    }

    public void setLowNight(float lowNight) {
        this.lowNight = lowNight;
    }

    public float getHighNight() {
        return highNight;
    }

    public void setHighNight(float highNight) {
        this.highNight = highNight;
    }

    public float getLowDawn() {
        return lowDawn;
    }

    public void setLowDawn(float lowDawn) {
        this.lowDawn = lowDawn;
    }

    public float getHighDawn() {
        return highDawn;
    }

    public void setHighDawn(float highDawn) {
        this.highDawn = highDawn;
    }
    public float getLowEmptyStomach() {
        return lowEmptyStomach;
    }

    public void setLowEmptyStomach(float lowEmptyStomach) {
        this.lowEmptyStomach = lowEmptyStomach;
    }

    public float getHighEmptyStomach() {
        return highEmptyStomach;
    }

    public void setHighEmptyStomach(float highEmptyStomach) {
        this.highEmptyStomach = highEmptyStomach;
    }

    public boolean isUserModify() {
        return userModify;
    }

    public void setUserModify(boolean userModify) {
        this.userModify = userModify;
    }

    @Override
    public ContentValues getValues() {
        // Starts from the base class's values and adds one entry per column key. This includes les
        // and hes, which exist only after addLEColumnSql and addHEColumnSql have run.
        ContentValues values = super.getValues();
        values.put("dv", diastatic);
        values.put("lbm", lowBeforeMeal);
        values.put("hbm", highBeforeMeal);
        values.put("lam", lowAfterMeal);
        values.put("ham", highAfterMeal);
        values.put("ln", lowNight);
        values.put("hn", highNight);
        values.put("lbd", lowDawn);
        values.put("hbd", highDawn);
        values.put("les", lowEmptyStomach);
        values.put("hes", highEmptyStomach);
        // Put as a Boolean; both Cursor readers turn the stored um column back into a boolean with
        // getInt(...) > 0.
        values.put("um", userModify);
        return values;
    }

    /**
     * 用推荐值重置各时段的正常范围
     */
    public void resetValuesFromRecommendValues(GlucoseStandard standard) {
        // Overwrites all ten bounds and the diastatic value but does not touch userModify. A
        // caller resetting a user-edited object must clear that flag itself, as the Context
        // constructor does.
        markModify();
        this.lowBeforeMeal = standard.getBeforeMealLow();
        this.highBeforeMeal = standard.getBeforeMealHigh();
        this.lowAfterMeal = standard.getAfterMealLow();
        this.highAfterMeal = standard.getAfterMealHigh();
        // Dawn bounds come from the standard's before-dawn pair and night bounds from its
        // before-sleep pair.
        this.lowDawn = standard.getBeforeDawnLow();
        this.highDawn = standard.getBeforeDawnHigh();
        this.lowNight = standard.getBeforeSleepLow();
        this.highNight = standard.getBeforeSleepHigh();
        this.lowEmptyStomach = standard.getEmptyStomachLow();
        this.highEmptyStomach = standard.getEmptyStomachHigh();
        this.diastatic = standard.getAnalogSugar();
    }

    /**
     * Numbers go in as JSON numbers under the same keys getValuesFromJson reads, so an object
     * written here can be read back into another instance.
     */
    @Override
    public JSONObject jsonFormat() {
        JSONObject json = new JSONObject();
        try {
            json.put("dv", diastatic);
            json.put("hbm", highBeforeMeal);
            json.put("lbm", lowBeforeMeal);
            json.put("ham", highAfterMeal);
            json.put("lam", lowAfterMeal);
            json.put("hn", highNight);
            json.put("ln", lowNight);
            json.put("hbd", highDawn);
            json.put("lbd", lowDawn);
            json.put("les", lowEmptyStomach);
            json.put("hes", highEmptyStomach);
            // Written as 1 or 0, under the keys "um" and "mt" that getValuesFromJson reads.
            json.put("um", userModify?1:0);
            json.put("mt", getModifyTime());
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return json;
    }
    /**
     * The base fields are read first, then each known column. getColumnIndex returns -1 for a
     * column the cursor lacks, and that field keeps its current value. For example, a query
     * without les or hes leaves the fasting bounds as the constructor set them.
     */
    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("dv");
        if(index > -1) {
            this.setDiastatic(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbm");
        if(index > -1) {
            this.setLowBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbm");
        if(index > -1) {
            this.setHighBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lam");
        if(index > -1) {
            this.setLowAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ham");
        if(index > -1) {
            this.setHighAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ln");
        if(index > -1) {
            this.setLowNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hn");
        if(index > -1) {
            this.setHighNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbd");
        if(index > -1) {
            this.setLowDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbd");
        if(index > -1) {
            this.setHighDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("les");
        if(index > -1) {
            this.setLowEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hes");
        if(index > -1) {
            this.setHighEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("um");
        if(index > -1) {
            this.setUserModify(cursor.getInt(index) > 0);
        }
    }
    /**
     * Does the same column mapping for a given instance without needing a subclass call. Unlike
     * the instance method, it fills the base fields last, through ModelDataBase's static reader.
     */
    public static void getValuesFromCursor(ModelDataSettings settings, Cursor cursor) {
        int index = cursor.getColumnIndex("dv");
        if(index > -1) {
            settings.setDiastatic(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbm");
        if(index > -1) {
            settings.setLowBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbm");
        if(index > -1) {
            settings.setHighBeforeMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lam");
        if(index > -1) {
            settings.setLowAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ham");
        if(index > -1) {
            settings.setHighAfterMeal(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("ln");
        if(index > -1) {
            settings.setLowNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hn");
        if(index > -1) {
            settings.setHighNight(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("lbd");
        if(index > -1) {
            settings.setLowDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hbd");
        if(index > -1) {
            settings.setHighDawn(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("les");
        if(index > -1) {
            settings.setLowEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("hes");
        if(index > -1) {
            settings.setHighEmptyStomach(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("um");
        if(index > -1) {
            settings.setUserModify(cursor.getInt(index) > 0);
        }
        // Runs after this class's columns, so it is the final writer for any column the base class
        // also reads.
        ModelDataBase.getValuesFromCursor(settings, cursor);
    }
    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator<ModelDataSettings> CREATOR = new ModelDataSettingsCreator();

    /**
     * A null object does nothing, and only keys that are present change a field; absent keys keep
     * the current values. userModify is true only for a positive "um" integer.
     */
    public void getValuesFromJson(JSONObject json) {
        if(json != null) {
            if(json.has("dv")) {
                // org.json's optDouble returns NaN when the value is not a number, so a
                // non-numeric "dv" leaves NaN here rather than the old value. The same holds for
                // each bound below.
                diastatic = (float) json.optDouble("dv");
            }
            if(json.has("hbm")) {
                highBeforeMeal = (float) json.optDouble("hbm");
            }
            if(json.has("lbm")) {
                lowBeforeMeal = (float) json.optDouble("lbm");
            }
            if(json.has("ham")) {
                highAfterMeal = (float) json.optDouble("ham");
            }
            if(json.has("lam")) {
                lowAfterMeal = (float) json.optDouble("lam");
            }
            if(json.has("hn")) {
                highNight = (float) json.optDouble("hn");
            }
            if(json.has("ln")) {
                lowNight = (float) json.optDouble("ln");
            }
            if(json.has("hbd")) {
                highDawn = (float) json.optDouble("hbd");
            }
            if(json.has("lbd")) {
                lowDawn = (float) json.optDouble("lbd");
            }
            if(json.has("les")) {
                lowEmptyStomach = (float) json.optDouble("les");
            }
            if(json.has("hes")) {
                highEmptyStomach = (float) json.optDouble("hes");
            }
            if(json.has("um")) {
                userModify = json.optInt("um") > 0;
            }
            // optLong returns 0 for a value it cannot read as a number, so a bad "mt" sets the
            // modify time to 0.
            if(json.has("mt")) {
                setModifyTime(json.optLong("mt"));
            }
        }
    }
    /**
     * Returns the smallest of the five low bounds, giving the same result as getLowAll. For
     * example, lows 4.4, 4.4, 3.9, 4.4 and 4.4 give 3.9.
     */
    public float getMin() {
        float min = lowBeforeMeal;
        if(lowAfterMeal < min) {
            min = lowAfterMeal;
        }
        if(lowDawn < min) {
            min = lowDawn;
        }
        if (lowEmptyStomach < min) {
            min = lowEmptyStomach;
        }
        if (lowNight < min) {
            min = lowNight;
        }
        return min;
    }
    /**
     * Returns the largest of the five high bounds, giving the same result as getHighAll.
     */
    public float getMax() {
        float max = highBeforeMeal;
        if(highAfterMeal > max) {
            max = highAfterMeal;
        }
        if(highDawn > max) {
            max = highDawn;
        }
        if (highEmptyStomach > max) {
            max = highEmptyStomach;
        }
        if (highNight > max) {
            max = highNight;
        }
        return max;
    }

    /**
     * 获取测量点位的血糖正常范围
     */
    public float[] getSettingRangByTimePoint(TimePoint tp0) {
        // ret[0] is the low bound and ret[1] the high bound. A tp0 of null throws a
        // NullPointerException on the next line.
        float[] ret = new float[2];
        // Points 1 to 9 map to fasting, after meal (2, 4, 6), before meal (3, 5), before sleep
        // (7), dawn (8) and the whole day (9). Any other point id leaves both entries at 0.
        switch (tp0.getPointId()) {
            case 1:
                ret[0] = getLowEmptyStomach();
                ret[1] = getHighEmptyStomach();
                break;
            case 2:
            case 4:
            case 6:
                ret[0] = getLowAfterMeal();
                ret[1] = getHighAfterMeal();
                break;
            case 3:
            case 5:
                ret[0] = getLowBeforeMeal();
                ret[1] = getHighBeforeMeal();
                break;
            case 7:
                ret[0] = getLowNight();
                ret[1] = getHighNight();
                break;
            case 8:
                ret[0] = getLowDawn();
                ret[1] = getHighDawn();
                break;
            // Point 9 spans the whole day, from the lowest low bound to the highest high bound.
            case 9:
                ret[0] = getLowAll();
                ret[1] = getHighAll();
                break;
        }
        return ret;
    }

    /**
     * 餐前范围
     */
    public String getEatBefore(Context context) {
        // Builds "low - high" for display. A bound of 0 or below is shown as a single space
        // instead of a formatted value. For example, low 0 and high 7.8 give " " + " - " + the
        // formatted 7.8.
        StringBuilder sb = new StringBuilder();
        if(lowBeforeMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowBeforeMeal));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highBeforeMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highBeforeMeal));
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 餐后范围
     */
    public String getEatAfter(Context context) {
        StringBuilder sb = new StringBuilder();
        if(lowAfterMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowAfterMeal));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highAfterMeal > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highAfterMeal));
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 睡前范围
     */
    public String getSleepBefore(Context context) {
        StringBuilder sb = new StringBuilder();
        if(lowNight > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowNight));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highNight > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highNight));
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 凌晨范围
     */
    public String getDawn(Context context) {
        StringBuilder sb = new StringBuilder();
        if(lowDawn > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowDawn));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highDawn > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highDawn));
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }
    /**
     * Fasting range text, built the same way as the other range texts, with bounds of 0 or below
     * replaced by a space.
     */
    public String getEmpty(Context context) {
        StringBuilder sb = new StringBuilder();
        if(lowEmptyStomach > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, lowEmptyStomach));
        } else {
            sb.append(" ");
        }
        sb.append(" - ");
        if(highEmptyStomach > 0) {
            sb.append(DataCommon.formatDataValueNoHL(context, highEmptyStomach));
        } else {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 全天正常范围下限（各时段下限中的最小值）
     */
    public float getLowAll() {
        // Takes the smaller of the dawn and before-meal lows, then keeps the smaller value against
        // after meal, night and fasting in turn. For example, dawn 4.0, before meal 4.4, after
        // meal 4.4, night 5.0 and fasting 3.9 end at 3.9.
        float lowAll = 0;
        lowAll = getLowDawn() > getLowBeforeMeal() ? getLowBeforeMeal()
                : getLowDawn();
        lowAll = lowAll > getLowAfterMeal() ? getLowAfterMeal() : lowAll;
        lowAll = lowAll > getLowNight() ? getLowNight() : lowAll;
        lowAll = lowAll > getLowEmptyStomach() ? getLowEmptyStomach() : lowAll;
        return lowAll;
    }

    /**
     * 全天正常范围上限（各时段上限中的最大值）
     */
    public float getHighAll() {
        // Mirror of getLowAll that keeps the larger value at each step. For example, highs 7.0,
        // 7.0, 10.0, 7.8 and 6.1 end at 10.0.
        float highAll = 0;
        highAll = getHighDawn() > getHighBeforeMeal() ? getHighDawn()
                : getHighBeforeMeal();
        highAll = highAll > getHighAfterMeal() ? highAll : getHighAfterMeal();
        highAll = highAll > getHighNight() ? highAll : getHighNight();
        highAll = highAll > getHighEmptyStomach() ? highAll : getHighEmptyStomach();
        return highAll;
    }

    /**
     * The hash is derived only from getUid, matching the uid part of equals.
     */
    @Override
    public int hashCode() {
        return NetworkUtils.getHashCode(null, new String[]{getUid()});
    }

    @Override
    public String toString() {
        return "ModelDataSettings{" +
                "diastatic=" + diastatic +
                ", lowBeforeMeal=" + lowBeforeMeal +
                ", highBeforeMeal=" + highBeforeMeal +
                ", lowAfterMeal=" + lowAfterMeal +
                ", highAfterMeal=" + highAfterMeal +
                ", lowNight=" + lowNight +
                ", highNight=" + highNight +
                ", lowDawn=" + lowDawn +
                ", highDawn=" + highDawn +
                ", lowEmptyStomach=" + lowEmptyStomach +
                ", highEmptyStomach=" + highEmptyStomach +
                ", userModify=" + userModify +
                '}';
    }
}
