package com.mirelor.user.adapter;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One points record of the gold page (Score/get_user_score, list: {time (seconds), value, reason}).
 */
public class GoldRecord {

    public long time;
    public int value;
    public String reason;

    /** The records kept as JSON text; null when there is none or it cannot be read. */
    public static ArrayList<GoldRecord> fromString(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<GoldRecord> records = new ArrayList<GoldRecord>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                GoldRecord r = new GoldRecord();
                r.time = o.optLong("time");
                r.value = o.optInt("value");
                r.reason = o.optString("reason");
                records.add(r);
            }
            return records;
        } catch (JSONException e) {
            Logger.printThrowable(e);
            return null;
        }
    }
}
