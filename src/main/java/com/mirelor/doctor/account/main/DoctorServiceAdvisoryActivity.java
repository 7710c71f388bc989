/*
 * Lets a doctor edit weekly consultation time slots, one list of "HH:MM~HH:MM" strings per weekday
 * from Monday to Sunday, shown in an expandable list with one group per day. Slots load from the
 * local DAO, or from a server request when no local record exists. A tap on a row's start or end
 * time records which row is being edited and opens a time picker, and onTimeSet routes the picked
 * time to the start or end path. Each path checks the new time against the row's other side and
 * against the other complete rows of the same day before rewriting the string. On leaving,
 * complete rows are written to the DAO and posted to the server only if a time was picked; if any
 * row is still incomplete, a confirmation dialog is shown instead.
 */
package com.mirelor.doctor.account.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.NonStoppingTimePickerDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.AdvisoryExpandableAdapter;
import com.mirelor.doctor.account.AdvisoryExpandableAdapter.AddClickListener;
import com.mirelor.doctor.account.AdvisoryExpandableAdapter.EndTimeClickListener;
import com.mirelor.doctor.account.AdvisoryExpandableAdapter.StartTimeClickListener;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAdvisoryInfo;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生咨询时间设置
 */
public class DoctorServiceAdvisoryActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener,
        AddClickListener, EndTimeClickListener, StartTimeClickListener {
    // 关于调试的一些参数
    final static String TAG = DoctorServiceAdvisoryActivity.class.getSimpleName();
    // listview
    ExpandableListView timeListView;
    // header 标题
    List<String> weekDayNames;
    /**
     * Outer index 0..6 is Monday..Sunday, parallel to weekDayNames; each inner string is one row
     * in "start~end" form.
     */
    List<List<String>> timeSlots;
    // 时间选择对话框
    private AlertDialog timePickerDialog;
    /**
     * Last value from the time picker, read by the apply, save and overlap methods rather than
     * passed to them.
     */
    private int pickedHour;
    private int pickedMinute;
    // 医生咨询开始时间所在条目代号
    private int startGroup = -1;
    private int startChild = -1;
    // 医生咨询结束时间所在条目代号
    private int endGroup = -1;
    private int endChild = -1;
    // 这里编辑好的数据要保存
    AdvisoryExpandableAdapter adapter;
    private AppContext appContext;
    // 当前用户
    User user;
    DoctorAccountDao advisoryDao;
    // 此数据都要编辑完了
    boolean allValid = true;
    // 是否编辑过,编辑过才保存数据库
    boolean timeChanged = false;
    // 图文咨询传递过来的参数
    int advisoryType;

    /**
     * Appends a row made of the two placeholder strings joined by "~"; it counts as incomplete
     * until both sides hold an hour and a minute, and timeChanged is not set here.
     */
    @Override
    public void addClick(int group, View view) {
        String item = getString(R.string.doctor_account_my_service_advisory_time_start) +
                "~" + getString(R.string.doctor_account_my_service_advisory_time_end);
        timeSlots.get(group).add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pads to two digits so rows keep the "HH:MM" shape that the ':' splits expect, e.g. 7 gives
     * "07" and 15 gives "15".
     */
    private static String padTime(int value) {
        StringBuilder sb = new StringBuilder();
        if (value >= 10) {
            sb.append(String.valueOf(value));
        } else {
            sb.append("0");
            sb.append(String.valueOf(value));
        }
        return sb.toString();
    }

    /**
     * Validates a picked start time against the row's end side; the picker fields must already
     * hold the picked value.
     */
    private void applyStartTime(int group, int child) {
        String timeItem = timeSlots.get(group).get(child);
        String endTime = timeItem.replace("\"", "");
        String[] endTimes = endTime.split("~");
        // Times are compared in seconds since midnight, e.g. 09:30 becomes 9*3600 + 30*60 = 34200.
        int tempTime = pickedHour * 3600 + pickedMinute * 60;
        // An end side counts as set only when it splits into exactly two parts on ':'; otherwise
        // the start is accepted without comparing it to the end.
        String[] mateTimes = endTimes[1].split(":");
        if (mateTimes.length == 2) {
            // A start equal to or later than the end is rejected: with end 12:00 (43200), picking
            // 12:00 gives 43200 >= 43200 and shows the toast.
            if (tempTime >= Integer.parseInt(mateTimes[0]) * 3600 + Integer.parseInt(mateTimes[1]) * 60) {
                ToastUtils.ToastMessage(this, R.string.doctor_account_my_service_advisory_time_canot_start);
            } else {
                saveStartSlot(group, child, timeItem);
            }
        } else {
            saveStartSlot(group, child, timeItem);
        }

        // Clears the editing row whether the time was accepted or rejected, so a later picker
        // callback cannot write to this row again.
        startChild = -1;
        startGroup = -1;
    }

    /**
     * Replaces the start side of the row after the same-day overlap check passes; the row's end
     * side is kept.
     */
    private void saveStartSlot(int group, int child, String timeItem) {
        // 每天的每个条目 每次赋完值都要判断是否有重叠的时间段
        if (overlapsSlot(group, child, true)) {
            ToastUtils.ToastMessage(this, R.string.doctor_account_my_service_advisory_time_has);
        } else {
            // Keeps everything from "~" onward, so picking 8:05 for "xx~12:00" yields
            // "08:05~12:00".
            String endTime = timeItem.substring(timeItem.indexOf("~"));
            StringBuilder sb = new StringBuilder();
            sb.append(padTime(pickedHour));
            sb.append(":");
            sb.append(padTime(pickedMinute));
            sb.append(endTime);
            // Remove then insert at the same index keeps the row's position in the day list.
            timeSlots.get(group).remove(child);
            timeSlots.get(group).add(child, sb.toString());
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Row positions come from view tags stored under the two time-view ids, with the group under
     * the start id and the child under the end id.
     */
    final void showDeleteDialog(View view) {
        int groupPosition = (int) view.getTag(R.id.tv_start_time);
        int childPosition = (int) view.getTag(R.id.tv_end_time);
        Log.i(TAG, "group=" + groupPosition + ",child=" + childPosition);
        // 如果是底下 “新增” 按钮就直接return
        if (childPosition == -1) {
            return;
        }
        // Confirming hands the group and child positions to AdvisoryDeleteItemListener; cancelling
        // hands only the dialog to AdvisoryDialogCancelListener.
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        // 设置左边按钮
        Button leftButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        leftButton.setText(this.getResources().getString(R.string.cancel));
        // 设置右边按钮
        final Button rightButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        rightButton.setText(this.getResources().getString(R.string.sure));
        // 设置内容
        TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        content.setText(R.string.doctor_account_my_service_advisory_time_del);
        // 对话框的按钮事件
        leftButton.setOnClickListener(new AdvisoryDialogCancelListener(this, dialog));
        rightButton.setOnClickListener(new AdvisoryDeleteItemListener(this, dialog, groupPosition, childPosition));
        dialog.show();
    }

    /**
     * 从网络或者数据库加载时间段数据
     *
     * @param mon 周一
     * @param tue 周二
     * @param wen 周三
     * @param thu 周四
     * @param fri 周五
     * @param sta 周六
     * @param sun 周日
     */
    final void loadSlots(String mon, String tue, String wen,
                         String thu, String fri, String sta, String sun) {
        // Clears and rebuilds all seven day lists, so it replaces the empty lists loadAdvisoryData
        // creates first.
        timeSlots.clear();
        List<String> time = new ArrayList<>();
        if (!TextUtils.isEmpty(mon) && !mon.equals("[]")) {
            try {
                JSONArray times = new JSONArray(mon);
                for (int i = 0; i < times.length(); i++) {
                    // Spaces are stripped so rows match the compact "HH:MM~HH:MM" form that the
                    // ':' and '~' splits expect.
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        // Each day gets a list even when its string is empty, "[]" or fails to parse, keeping
        // seven groups aligned with weekDayNames.
        timeSlots.add(0, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(tue) && !tue.equals("[]")) {
            try {
                JSONArray times = new JSONArray(tue);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        timeSlots.add(1, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(wen) && !wen.equals("[]")) {
            try {
                JSONArray times = new JSONArray(wen);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        timeSlots.add(2, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(thu) && !thu.equals("[]")) {
            try {
                JSONArray times = new JSONArray(thu);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        timeSlots.add(3, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(fri) && !fri.equals("[]")) {
            try {
                JSONArray times = new JSONArray(fri);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        timeSlots.add(4, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(sta) && !sta.equals("[]")) {
            try {
                JSONArray times = new JSONArray(sta);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);

            }
        }
        timeSlots.add(5, time);

        time = new ArrayList<>();
        if (!TextUtils.isEmpty(sun) && !sun.equals("[]")) {
            try {
                JSONArray times = new JSONArray(sun);
                for (int i = 0; i < times.length(); i++) {
                    time.add(times.get(i).toString().replace(" ", ""));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        timeSlots.add(6, time);

    }

    /**
     * 判断修改后的时间是否与当天其他完整的时间段重叠
     */
    private boolean overlapsSlot(int g, int c, boolean start) {
        // Compares the picked time, not the row's stored value, with every other complete row of
        // the same day; returns true as soon as any comparison flags an overlap.
        boolean hasTime = false;
        List<String> childs = timeSlots.get(g);
        String timeItem = childs.get(c);
        String time = timeItem.replace("\"", "");
        String[] times = time.split("~");
        // 起始时间被选
        String[] startTimes = times[0].split(":");
        // 结束时间被选
        String[] endTimes = times[1].split(":");
        // Rows at index c are skipped so a row is never compared with itself.
        for (int i = 0; i < childs.size(); i++) {
            String s = childs.get(i);
            if (i != c) {
                // 只和选择了所有时间段的条目比较。非完整数据不做处理
                if (!isSlotComplete(s)) {
                    continue;
                }
                String[] ts = childs.get(i).replace("\"", "").split("~");
                String[] sTimes = ts[0].split(":");
                String[] eTimes = ts[1].split(":");
                // 其他条目的开始时间
                int s1 = Integer.parseInt(sTimes[0]) * 3600 + Integer.parseInt(sTimes[1]) * 60;
                // 其他条目的结束时间
                int e1 = Integer.parseInt(eTimes[0]) * 3600 + Integer.parseInt(eTimes[1]) * 60;
                // 修改了的时间
                int ct1 = pickedHour * 3600 + pickedMinute * 60;

                // The overlap rule depends on which side is being picked and on whether the row's
                // other side is already set.
                if (start) {
                    // 如果现在选择开始时间
                    if (endTimes.length == 2) {
                        // 当同时有开始时间和结束时间要单独处理
                        int e2 = Integer.parseInt(endTimes[0]) * 3600 + Integer.parseInt(endTimes[1]) * 60;
                        // Flags a start that would make this row cover another row's end: other
                        // 09:00~11:00 (e1 39600), this end 12:00 (43200), picking 10:00 (36000)
                        // gives 43200 > 39600 and 36000 <= 39600, so true; picking 11:30 (41400)
                        // gives false.
                        if (e2 > e1 && ct1 <= e1) {
                            return true;
                        }
                    } else {
                        // 现在只有开始时间
                        if (ct1 >= s1 && ct1 <= e1) {
                            return true;
                        }
                    }
                } else {
                    // 如果现在只选择结束时间
                    if (startTimes.length == 2) {
                        // 当同时有开始时间和结束时间的情况下
                        int s2 = Integer.parseInt(startTimes[0]) * 3600 + Integer.parseInt(startTimes[1]) * 60;
                        // Flags an end that would make this row cover another row's start: this
                        // start 08:00 (28800), other 09:00~11:00 (s1 32400), picking 10:00 (36000)
                        // gives true.
                        if (s2 < s1 && ct1 >= s1) {
                            return true;
                        }
                    } else {
                        // 现在只有结束时间
                        if (ct1 >= s1 && ct1 <= e1) {
                            return true;
                        }
                    }
                }
            }
        }
        return hasTime;
    }


    /**
     * A row is complete only when it has a "~" and both sides split into exactly two parts on ':';
     * quotes are removed first.
     */
    private boolean isSlotComplete(String time) {
        String st = time.replace("\"", "");
        String[] ts = st.split("~");
        if (ts.length >= 2) {
            String[] childSTime = ts[0].split(":");
            String[] childETime = ts[1].split(":");
            return childETime.length == 2 && childSTime.length == 2;
        }
        return false;
    }

    /**
     * Builds seven day headers and seven empty lists so the adapter can be set up even while a
     * server request is still pending.
     */
    private void loadAdvisoryData() {
        weekDayNames.clear();
        List<String> times;
        // 星期几为头部
        weekDayNames.add(getString(R.string.monday));
        weekDayNames.add(getString(R.string.tuesday));
        weekDayNames.add(getString(R.string.wednesday));
        weekDayNames.add(getString(R.string.thursday));
        weekDayNames.add(getString(R.string.friday));
        weekDayNames.add(getString(R.string.saturday));
        weekDayNames.add(getString(R.string.sunday));
        for (int i = 0; i < weekDayNames.size(); i++) {
            times = new ArrayList<>();
            timeSlots.add(times);
        }
        DoctorAdvisoryInfo info;
        // 1.查询本地咨询服务设置
        if (advisoryType == 2) {
            // The local record is looked up by the user's sn and a type string, "2" when
            // advisoryType is 2 and "3" for any other value.
            info = DoctorAccountDao.getInstance(this).getDocAdvisoryInfoBySn(user.getSn(), "2");
        } else {
            info = DoctorAccountDao.getInstance(this).getDocAdvisoryInfoBySn(user.getSn(), "3");
        }
        // With no local record, the rows are filled by AdvisoryInfoRequestCallback after
        // fetchFreeTime's request, so the list first shows empty days.
        if (info != null) {
            // 说明有数据,加载到界面上
            loadSlots(info.getMon(), info.getTue(), info.getWen(), info.getThu(),
                    info.getFri(), info.getSta(), info.getSun());
        } else {
            // 2.没有数据,向后台索要
            fetchFreeTime();
        }

        // The adapter is created once and wired to this activity's add, start and end listeners;
        // later calls only refresh it.
        if (weekDayNames.size() > 0 && timeSlots.size() > 0) {
            if (adapter == null) {
                adapter = new AdvisoryExpandableAdapter(this, weekDayNames, timeSlots);
                adapter.setOnAddTimeClickListener(this);
                adapter.setOnStartTimeClickListener(this);
                adapter.setOnEndTimeClickListener(this);
                timeListView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
            // Every day group is expanded so all rows are visible without tapping the headers.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                timeListView.expandGroup(i);
            }

        }
    }

    /**
     * Validates a picked end time against the row's start side, mirroring applyStartTime.
     */
    private void applyEndTime(int group, int child) {
        String timeItem = timeSlots.get(group).get(child);
        String endTime = timeItem.replace("\"", "");
        String[] firstTimes = endTime.split("~");
        String[] mateTimes = firstTimes[0].split(":");
        if (mateTimes.length == 2) {
            // An end equal to or earlier than the start is rejected: with start 09:00 (32400),
            // picking 09:00 gives 32400 >= 32400, so the same toast as for a bad start is shown.
            if (Integer.parseInt(mateTimes[0]) * 3600 + Integer.parseInt(mateTimes[1]) * 60 >= pickedHour * 3600 + pickedMinute * 60) {
                ToastUtils.ToastMessage(this, R.string.doctor_account_my_service_advisory_time_canot_start);
            } else {
                saveEndSlot(group, child, timeItem);
            }
        } else {
            saveEndSlot(group, child, timeItem);
        }

        endChild = -1;
        endGroup = -1;
    }

    /**
     * Replaces the end side after the overlap check, keeping the text up to and including "~".
     */
    private void saveEndSlot(int group, int child, String timeItem) {
        if (overlapsSlot(group, child, false)) {
            ToastUtils.ToastMessage(this, R.string.doctor_account_my_service_advisory_time_has);
        } else {
            // For "08:00~xx" the kept prefix is "08:00~", so picking 17:30 yields "08:00~17:30".
            String startTime = timeItem.substring(0, (timeItem.indexOf("~") + 1));
            StringBuilder sb = new StringBuilder();
            sb.append(startTime);
            sb.append(padTime(pickedHour));
            sb.append(":");
            sb.append(padTime(pickedMinute));
            timeSlots.get(group).remove(child);
            timeSlots.get(group).add(child, sb.toString());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the doctor's saved slots from the server; the result goes to
     * AdvisoryInfoRequestCallback, not to a return value.
     */
    private void fetchFreeTime() {
        // The offline check only shows a toast and does not return before the request is built.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
        }
        // No request is made without a user or for a temp user.
        if (user == null || user.isTemp()) {
            return;
        }
        String classType = "";
        // The server's class code is "1" for advisoryType 2 and "2" for any other type, unlike the
        // "2"/"3" type strings used for the local record.
        if (advisoryType == 2) {
            classType = "1";
        } else {
            classType = "2";
        }
        String url = DoctorAccountUrls.URL_DOCTOR_GET_FREE_TIME;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", user.getAccessToken());
        param.put("class", classType);
        NetClientProvider.getClient(appContext).requestJsonData(url, param,
                new AdvisoryInfoRequestCallback(this));
    }

    /**
     * Shown on leaving while some row is incomplete; the confirm button goes to
     * AdvisoryExitListener, and AdvisoryDialogDismissFlagListener runs whenever the dialog is
     * dismissed.
     */
    private void showDiscardDialog() {
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        // 设置左边按钮
        Button leftButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        leftButton.setText(this.getResources().getString(R.string.cancel));
        // 设置右边按钮
        final Button rightButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        rightButton.setText(this.getResources().getString(R.string.sure));
        // 设置内容
        TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        content.setText(R.string.doctor_account_my_service_advisory_time_do_not_save);
        // 对话框的按钮事件
        leftButton.setOnClickListener(new AdvisoryDialogDismissListener(this, dialog));
        rightButton.setOnClickListener(new AdvisoryExitListener(this, dialog));
        dialog.setOnDismissListener(new AdvisoryDialogDismissFlagListener(this));
        dialog.show();
    }

    /**
     * Writes the edited slots to the local DAO and then posts them to the server; it does nothing
     * unless onTimeSet ran at least once.
     */
    final void saveFreeTime() {
        if (timeChanged) {
            // 空的不保存
            if (timeSlots.size() == 0) {
                return;
            }
            DoctorAdvisoryInfo info = new DoctorAdvisoryInfo();
            info.setSn(user.getSn());
            if (advisoryType == 2) {
                info.setType("2");
            } else {
                info.setType("3");
            }
            // For each day only complete rows are kept, with quotes removed; a day left with no
            // complete rows is stored locally as "" rather than "[]".
            List<String> childs = timeSlots.get(0);
            JSONArray monArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    monArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setMon(monArray.length() == 0 ? "" : monArray.toString());

            childs = timeSlots.get(1);
            JSONArray tueArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    tueArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setTue(tueArray.length() == 0 ? "" : tueArray.toString());

            childs = timeSlots.get(2);
            JSONArray wenArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    wenArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setWen(wenArray.length() == 0 ? "" : wenArray.toString());

            childs = timeSlots.get(3);
            JSONArray thuArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    thuArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setThu(thuArray.length() == 0 ? "" : thuArray.toString());

            childs = timeSlots.get(4);
            JSONArray friArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    friArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setFri(friArray.length() == 0 ? "" : friArray.toString());

            childs = timeSlots.get(5);
            JSONArray staArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    staArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setSta(staArray.length() == 0 ? "" : staArray.toString());
            childs = timeSlots.get(6);
            JSONArray sunArray = new JSONArray();
            for (int i = 0; i < childs.size(); i++) {
                if (isSlotComplete(childs.get(i))) {
                    sunArray.put(childs.get(i).replace("\"", ""));
                }
            }
            info.setSun(sunArray.length() == 0 ? "" : sunArray.toString());
            // The local record is updated before the network and temp-user checks, so edits are
            // stored locally even when nothing is posted.
            advisoryDao.updateDocAdvisoryInfo(info);

            JSONObject postData = new JSONObject();
            try {
                postData.put("mon", monArray);
                postData.put("tue", tueArray);
                // The posted keys are "wed" and "sat" while the local fields are named wen and
                // sta; the arrays are the same ones saved locally, empty days included.
                postData.put("wed", wenArray);
                postData.put("thu", thuArray);
                postData.put("fri", friArray);
                postData.put("sat", staArray);
                postData.put("sun", sunArray);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            // When offline, the save stops after the local write and a toast.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
                return;
            }

            // 游客身份不请求网络
            if (user.isTemp()) {
                // A temp user's edits stay local only.
                return;
            }
            String url = DoctorAccountUrls.URL_DOCTOR_SET_FREE_TIME;
            HashMap<String, String> params = new HashMap<>();

            String classType = "";
            // Uses the same class mapping as fetchFreeTime: "1" for advisoryType 2, "2" otherwise.
            if (advisoryType == 2) {
                classType = "1";
            } else {
                classType = "2";
            }
            params.put("class", classType);
            params.put("token", user.getAccessToken());
            params.put("data", postData.toString());
            Log.i(TAG, postData.toString());

            // The server response is handled by SubmitTelPriceCallback.
            NetClientProvider.getClient(appContext).requestJsonData(url, params,
                    new SubmitTelPriceCallback(this));
        }
    }

    @Override
    public void endTimeClick(int group, int child, View view) {
        // Only one picker is kept open: the previous one is dismissed before the row to edit is
        // recorded.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        startChild = -1;
        startGroup = -1;
        // Marks this row's end side as the target of the next onTimeSet and clears any pending
        // start target.
        endGroup = group;
        endChild = child;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picker opens at the current time in 24-hour mode, whatever the row holds.
        timePickerDialog = new NonStoppingTimePickerDialog(this, this, hour, minute, true);
        timePickerDialog.show();
    }

    @Override
    public void onBackClick() {
        /*
         * 判断是否全部选择完成
         */
        for (int i = 0; i < timeSlots.size(); i++) {
            // Any incomplete row, including a freshly added placeholder row, sets allValid to
            // false.
            List<String> childs = timeSlots.get(i);
            for (String s : childs) {
                if (!isSlotComplete(s)) {
                    allValid = false;
                }
            }
        }
        // With every row complete, the slots are saved before the screen closes; otherwise the
        // discard dialog decides.
        if (allValid) {
            saveFreeTime();
            super.onBackClick();
        } else {
            showDiscardDialog();
        }

    }

    @Override
    public void onBackPressed() {
        /*
         * 判断是否全部选择完成
         */
        for (int i = 0; i < timeSlots.size(); i++) {
            // Same completeness scan as onBackClick, here for the hardware back key.
            List<String> childs = timeSlots.get(i);
            for (String s : childs) {
                if (!isSlotComplete(s)) {
                    allValid = false;
                }
            }
        }
        if (allValid) {
            saveFreeTime();
            super.onBackPressed(); // 调用系统物理返回键动作
        } else {
            showDiscardDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_advisory);
        timeListView = (ExpandableListView) findViewById(R.id.elv_advisory);
        // The launching intent must carry extras with an int "ADVISORY"; 2 selects one title and
        // one record type, any other value the other.
        advisoryType = getIntent().getExtras().getInt("ADVISORY");
        if (advisoryType == 2) {
            setTitle(R.string.doctor_account_my_service_img_advisory_time);
        } else {
            setTitle(R.string.doctor_account_my_service_hospital_advisory_time);
        }

        // The active user and the DAO must be set before loadAdvisoryData, which reads
        // user.getSn().
        appContext = (AppContext) this.getApplicationContext();
        user = appContext.getActiveUser();
        advisoryDao = DoctorAccountDao.getInstance(this);
        weekDayNames = new ArrayList<>();
        timeSlots = new ArrayList<>();
        // Must run after both lists are created, since it clears and fills them.
        loadAdvisoryData();
        // Long presses are handled by AdvisoryItemLongClickListener.
        timeListView.setOnItemLongClickListener(new AdvisoryItemLongClickListener(this));

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored in fields because the apply, save and overlap methods read the picked time from
        // them.
        this.pickedHour = hourOfDay;
        this.pickedMinute = minute;
        // At most one branch normally runs because each time click clears the other target pair.
        if (startGroup > -1 && startChild > -1) {
            applyStartTime(startGroup, startChild);
        }
        if (endGroup > -1 && endChild > -1) {
            applyEndTime(endGroup, endChild);
        }
        // Set on every pick, even a rejected one, so saveFreeTime will write on exit.
        timeChanged = true;
    }

    @Override
    public void startTimeClick(int group, int child, View view) {
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        // Mirror of endTimeClick: the start side becomes the target and any pending end target is
        // cleared.
        endChild = -1;
        endGroup = -1;
        startGroup = group;
        startChild = child;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picker opens at the current time in 24-hour mode.
        timePickerDialog = new NonStoppingTimePickerDialog(this, this, hour, minute, true);
        timePickerDialog.show();
    }
}
