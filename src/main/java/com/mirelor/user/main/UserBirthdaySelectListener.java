/*
 * Applies a picked birth date to the health-info screen: it stores birthTime in seconds, saves it
 * to userInfo and shows the derived age.
 */
package com.mirelor.user.main;

import com.mirelor.R;
import com.mirelor.common.ui.views.DateWheelDialog;
import com.mirelor.common.utils.DateUtils;

import java.util.Calendar;

class UserBirthdaySelectListener implements DateWheelDialog.DateSelectedListener {

    final UserHealthInfo info;

    UserBirthdaySelectListener(UserHealthInfo userHealthInfo) {
        info = userHealthInfo;
    }

    @Override
    public void getResult(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The dialog's month is 1-based and Calendar's is 0-based, so March arrives as 3 and is
        // set as 2; the time is local midnight.
        calendar.set(year, month - 1, day, 0, 0, 0);
        // set leaves milliseconds untouched, so the integer division to seconds drops them.
        info.birthTime = calendar.getTimeInMillis() / 1000;
        info.userInfo.setBirth(info.birthTime);
        info.age = DateUtils.getYearLong(info.birthTime, true);
        info.ageItem.setRightText(info.age + info.getString(R.string.age_unit));
    }
}
