/*
 * Lists the discomfort options a record can carry, each with a string key, an int id and a string
 * resource for its label. Every non-zero id is a distinct power of two, so ids could be OR'ed into
 * one int without clashing, but both lookups here match only a single option's id or key. Labels
 * are resolved through a Context at display time.
 */
package com.mirelor.data.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * <p>
 * Description : 数据记录不适感选项
 * </p>
 */
public enum FeelOption {
    /**
     * Neither lookup method below ever returns this constant; it is reachable only by direct
     * reference.
     */
    FEEL_OPTION_NONE("none", 0, R.string.data_log_item_null),
    FEEL_OPTION_NO_FELL("no_fell", 1, R.string.data_operation_feels_no_fell),
    FEEL_OPTION_THREE_POLYS("three_polys", 2,
            R.string.data_operation_feels_three_polys),
    FEEL_OPTION_FEEBLE("feeble", 4, R.string.data_operation_feels_feeble),
    FEEL_OPTION_STOMACHACHE("stomachache", 8,
            R.string.data_operation_feels_stomachache),
    FEEL_OPTION_BREATHING_FAST("breathing_fast", 16,
            R.string.data_operation_feels_breathing_fast),
    FEEL_OPTION_EYES_SAG("eyes_sag", 32, R.string.data_operation_feels_eyes_sag),
    FEEL_OPTION_HEADACHE("headache", 64, R.string.data_operation_feels_headache),
    FEEL_OPTION_STUPEFACTION("stupefaction", 128,
            R.string.data_operation_feels_stupefaction),
    FEEL_OPTION_CONVULSION("convulsion", 256,
            R.string.data_operation_feels_convulsion),
    FEEL_OPTION_PERSPIRE("perspire", 512,
            R.string.data_operation_feels_perspire),
    FEEL_OPTION_HUNGERED("hungered", 1024,
            R.string.data_operation_feels_hungered),
    FEEL_OPTION_PALPITATION("palpitation", 2048,
            R.string.data_operation_feels_palpitation);

    /**
     * The ids 1 to 2048 double at each step after 1; a new option taking the next free bit would
     * use 4096 to stay clear of the others.
     */
    private FeelOption(String name, int type, int resString) {
        this.label = name;
        this.id = type;
        this.resId = resString;
    }

    private String label;
    private int id;
    private int resId;

    public int getId() {
        return id;
    }

    public String getName() {
        return label;
    }

    public int getResId() {
        return resId;
    }

    /**
     * The text is fetched from the Context's resources on every call, so it follows whatever
     * resource configuration that Context carries.
     */
    public String getResString(Context context) {
        return context.getResources().getString(resId);
    }

    /**
     * Only ids 2 through 2048 are tested; 0, 1 and any combined value such as 6 (2 | 4) fall
     * through to FEEL_OPTION_NO_FELL.
     */
    public static FeelOption getFeelOptionById(int type) {
        return FEEL_OPTION_THREE_POLYS.getId() == type ? FEEL_OPTION_THREE_POLYS
                : FEEL_OPTION_FEEBLE.getId() == type ? FEEL_OPTION_FEEBLE
                : FEEL_OPTION_STOMACHACHE.getId() == type ? FEEL_OPTION_STOMACHACHE
                : FEEL_OPTION_BREATHING_FAST.getId() == type ? FEEL_OPTION_BREATHING_FAST
                : FEEL_OPTION_EYES_SAG.getId() == type ? FEEL_OPTION_EYES_SAG
                : FEEL_OPTION_HEADACHE.getId() == type ? FEEL_OPTION_HEADACHE
                : FEEL_OPTION_STUPEFACTION.getId() == type ? FEEL_OPTION_STUPEFACTION
                : FEEL_OPTION_CONVULSION.getId() == type ? FEEL_OPTION_CONVULSION
                : FEEL_OPTION_PERSPIRE.getId() == type ? FEEL_OPTION_PERSPIRE
                : FEEL_OPTION_HUNGERED.getId() == type ? FEEL_OPTION_HUNGERED
                : FEEL_OPTION_PALPITATION.getId() == type ? FEEL_OPTION_PALPITATION
                : FEEL_OPTION_NO_FELL;
    }

    /**
     * Only the keys from three_polys to palpitation are tested; "none", "no_fell", null and any
     * unknown key all yield FEEL_OPTION_NO_FELL, and a null name does not throw because equals is
     * called on the constant's key.
     */
    public static FeelOption getFeelOptionByName(String name) {
        return FEEL_OPTION_THREE_POLYS.getName().equals(name) ? FEEL_OPTION_THREE_POLYS
                : FEEL_OPTION_FEEBLE.getName().equals(name) ? FEEL_OPTION_FEEBLE
                : FEEL_OPTION_STOMACHACHE.getName().equals(name) ? FEEL_OPTION_STOMACHACHE
                : FEEL_OPTION_BREATHING_FAST.getName().equals(name) ? FEEL_OPTION_BREATHING_FAST
                : FEEL_OPTION_EYES_SAG.getName().equals(name) ? FEEL_OPTION_EYES_SAG
                : FEEL_OPTION_HEADACHE.getName().equals(name) ? FEEL_OPTION_HEADACHE
                : FEEL_OPTION_STUPEFACTION.getName().equals(name) ? FEEL_OPTION_STUPEFACTION
                : FEEL_OPTION_CONVULSION.getName().equals(name) ? FEEL_OPTION_CONVULSION
                : FEEL_OPTION_PERSPIRE.getName().equals(name) ? FEEL_OPTION_PERSPIRE
                : FEEL_OPTION_HUNGERED.getName().equals(name) ? FEEL_OPTION_HUNGERED
                : FEEL_OPTION_PALPITATION.getName().equals(name) ? FEEL_OPTION_PALPITATION
                : FEEL_OPTION_NO_FELL;
    }
}
