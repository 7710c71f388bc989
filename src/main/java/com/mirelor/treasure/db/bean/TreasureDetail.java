package com.mirelor.treasure.db.bean;

import android.content.Context;

import org.json.JSONObject;

/**
 * The counts of one knowledge article as the basic-content reply gives them ({"d": {read, save,
 * issave}}): how often it was read and saved, and whether the user saved it.
 */
public class TreasureDetail {
    private int read;
    private int save;
    private boolean issave;

    /** Reads "d" of the reply; a reply without it gives zero counts. */
    public static TreasureDetail fromJSONObject(JSONObject response, Context context) {
        TreasureDetail detail = new TreasureDetail();
        JSONObject d = response == null ? null : response.optJSONObject("d");
        if (d != null) {
            detail.read = d.optInt("read");
            detail.save = d.optInt("save");
            detail.issave = d.optInt("issave") == 1;
        }
        return detail;
    }

    public int getRead() {
        return read;
    }

    public int getSave() {
        return save;
    }

    public boolean isIssave() {
        return issave;
    }
}
