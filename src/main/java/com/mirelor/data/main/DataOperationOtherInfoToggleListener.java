/*
 * Implements a hidden toggle for the user-info panel on the data screen. Touches on an empty spot
 * of the picture grid at position 1 are counted, and every fifth such touch flips the panel. When
 * the panel is shown, the name, sex, phone and age fields are filled from the record's otherInfo
 * string, split on "><". The new state is saved under is_show_other_info, and the counter restarts
 * at zero.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;

/**
 * 隐藏 显示 用户信息展示
 *
 *
 */
class DataOperationOtherInfoToggleListener implements AddPictureGridView.OnTouchInvalidPositionListener {

    final DataOperationActivity activity;

    DataOperationOtherInfoToggleListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        if (position == 1) {
            activity.otherInfoTapCount++;
            if (activity.otherInfoTapCount == 5) {
                // A friend's record or an already-shown panel leads to hiding; only otherwise is
                // the panel shown and filled. The saved flag below still flips even when friend
                // data forces the panel hidden.
                if (activity.isFriendData || activity.showOtherInfo) {
                    activity.otherInfoLayout.setVisibility(View.GONE);
                } else {
                    activity.otherInfoLayout.setVisibility(View.VISIBLE);

                    //从数据中加载保存的用户信息
                    if (activity.modelData.getOtherInfo() != null) {
                        // Text without the "><" separator is not parsed, so a single value fills
                        // no field.
                        if (activity.modelData.getOtherInfo().contains("><")) {
                            // Parts are positional, so "A><B" sets only name and sex. A part that
                            // is empty or equals the user_info_no_edit placeholder leaves its
                            // field as it was.
                            String[] strings = activity.modelData.getOtherInfo().split("><");
                            if (strings.length > 0 && !StringUtils.isEmpty(strings[0]) && !strings[0].equals(activity.getString(R.string.user_info_no_edit))) {
                                activity.nameInfoEdit.setText(strings[0]);
                            }
                            if (strings.length > 1 && !StringUtils.isEmpty(strings[1]) && !strings[1].equals(activity.getString(R.string.user_info_no_edit))) {
                                activity.sexInfoEdit.setText(strings[1]);
                            }
                            if (strings.length > 2 && !StringUtils.isEmpty(strings[2]) && !strings[2].equals(activity.getString(R.string.user_info_no_edit))) {
                                activity.phoneInfoEdit.setText(strings[2]);
                            }
                            if (strings.length > 3 && !StringUtils.isEmpty(strings[3]) && !strings[3].equals(activity.getString(R.string.user_info_no_edit))) {
                                activity.ageInfoEdit.setText(strings[3]);
                            }
                        }
                    }
                }
                //保存到配置文件
                AppSettings.getInstance(activity).saveBooleanValue("is_show_other_info", !activity.showOtherInfo);
                activity.showOtherInfo = !activity.showOtherInfo;
                activity.otherInfoTapCount = 0;
            }
        }
        // Returns true for every position, including the ones that are not counted.
        return true;
    }
}
