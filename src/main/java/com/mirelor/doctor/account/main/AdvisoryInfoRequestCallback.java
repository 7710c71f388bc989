/*
 * Handles the reply to the advisory schedule request. On state 200 it parses the weekly time
 * strings from the data field, stores them through advisoryDao and rebuilds the activity's slot
 * lists with loadSlots. It then creates or refreshes the expandable list. The adapter is built
 * only once, and the activity is set as its add, start and end time click listener. On a failed
 * request it only shows a toast.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.AdvisoryExpandableAdapter;
import com.mirelor.doctor.account.db.bean.DoctorAdvisoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取咨询信息回调
 *
 */
class AdvisoryInfoRequestCallback implements DataCallback<JSONObject>{
    final DoctorServiceAdvisoryActivity activity;

    AdvisoryInfoRequestCallback(DoctorServiceAdvisoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.i(DoctorServiceAdvisoryActivity.TAG, result.toString());
        // Any state other than 200 leaves the stored schedule and the list untouched. This
        // includes a missing key, which optInt reads as 0.
        int status = result.optInt("state");
        if (status == 200) {
            DoctorAdvisoryInfo info = new DoctorAdvisoryInfo();
            info.setSn(activity.user.getSn());
            // An advisoryType of 2 is stored as type "2", and every other value is stored as "3".
            if (activity.advisoryType == 2) {
                info.setType("2");
            } else {
                info.setType("3");
            }
            // data carries a JSON object as a string and is parsed a second time below; if that
            // parse fails, control goes to the catch.
            String data = result.optString("data");
            Log.i(DoctorServiceAdvisoryActivity.TAG, data);
            try {
                JSONObject obj = new JSONObject(data);
                // optString reads a missing day key as an empty string; the "wed" value goes to
                // setWen and the "sat" value goes to setSta.
                String mon = obj.optString("mon");
                String tue = obj.optString("tue");
                String wen = obj.optString("wed");
                String thu = obj.optString("thu");
                String fri = obj.optString("fri");
                String sta = obj.optString("sat");
                String sun = obj.optString("sun");
                info.setMon(mon);
                info.setTue(tue);
                info.setWen(wen);
                info.setThu(thu);
                info.setFri(fri);
                info.setSta(sta);
                info.setSun(sun);
                // The write sits inside the try, so a data string that fails to parse leaves the
                // database as it was.
                activity.advisoryDao.updateDocAdvisoryInfo(info);

                // 更新可用时间
                activity.loadSlots(mon, tue, wen, thu, fri, sta, sun);

                // The list is shown only when both the day names and the slot lists are non-empty;
                // otherwise the adapter is neither created nor notified.
                if (activity.weekDayNames.size() > 0 && activity.timeSlots.size() > 0) {
                    // The adapter is created once with the activity's own lists, and later replies
                    // only call notifyDataSetChanged on it.
                    if (activity.adapter == null) {
                        activity.adapter = new AdvisoryExpandableAdapter(activity, activity.weekDayNames, activity.timeSlots);
                        activity.adapter.setOnAddTimeClickListener(activity);
                        activity.adapter.setOnStartTimeClickListener(activity);
                        activity.adapter.setOnEndTimeClickListener(activity);
                        activity.timeListView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    // Each group is expanded after every load, so every day shows its slots
                    // without a tap.
                    int groupC = activity.adapter.getGroupCount();
                    for (int i = 0; i < groupC; i++) {
                        activity.timeListView.expandGroup(i);
                    }
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }

    /**
     * A network error only shows the message, and the list and the database keep their current
     * contents.
     */
    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity, error);
    }
}
