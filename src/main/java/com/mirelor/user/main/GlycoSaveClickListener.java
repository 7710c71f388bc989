/*
 * Turns the typed glucose value and date into a GlycoBeanInfo and starts saving it when the save
 * button is clicked. It requires a network connection and valid input, normalizes the number text,
 * formats it as a rounded percentage and combines the chosen date with the current time of day.
 * The record gets the user's serial and a new id, then AssAssaySheetIconActivity.doSave sends it,
 * and GlycoSaveCallback finishes the work.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class GlycoSaveClickListener implements View.OnClickListener {
    final AssAssaySheetIconActivity activity;

    GlycoSaveClickListener(AssAssaySheetIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //保存修改结果
        activity.number = activity.numberEdit.getText().toString().trim();
        activity.timeText = activity.timeView.getText().toString().trim();
        // Without a network connection only a toast is shown and nothing is stored.
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            if (activity.checkInput(activity.number,  activity.timeText)) {
                // Values from 0.1 to 1.0 keep their leading zero, so "0.5" is not shortened to
                // ".5".
                if(!(Double.parseDouble(activity.number)>=0.1&&Double.parseDouble(activity.number)<=1.0)){
                    char[] chars = activity.number.toCharArray();
                    int index = -1;
                    // Counts leading zeros into index, which ends as the count minus one; for
                    // "007.5" index becomes 1 and the substring from 2 leaves "7.5".
                    for(int i=0;i<chars.length;i++){
                        if(chars[i]=='0'){
                            index ++;
                        }else{
                            break;
                        }
                    }
                    activity.number = activity.number.substring(index+1,activity.number.length());
                }
                // A trailing point is dropped, so "6." becomes "6" before parsing.
                if(activity.number.endsWith(".")){
                    activity.number = activity.number.substring(0,activity.number.lastIndexOf('.'));
                }
                GlycoBeanInfo info = new GlycoBeanInfo();
                // The value is stored as text: the parsed number is rounded by NetworkUtils.round
                // and a percent sign is appended.
                info.setNumber(NetworkUtils.round(Float.parseFloat(activity.number))+"%");
                // The record's date comes from the chosen day plus the current clock time, so
                // timeText must be in yyyy-MM-dd form to match the pattern below.
                String minute = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss");
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = df.parse(activity.timeText + " " + minute);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                info.setDate(date.getTime());
                info.setSn(activity.sn);
                // Each save gets a fresh id tagged "glyco", so saving the same value twice creates
                // two records.
                info.setDid(IdUtils.newIdWithTag("glyco"));
                //保存到服务器
                activity.doSave(info);
                // The analytics event is logged when the save request starts, not when the server
                // confirms it.
                MobclickAgent.onEvent(activity,"c248");
            }
        } else {
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.network_not_connected_tips));
        }
    }
}
