/*
 * Runs after any wheel of a DateWheelDialog stops scrolling. It rereads all three wheels into the
 * dialog's selected fields and keeps the date from going past the current month and day. It also
 * rebuilds the day wheel when the month's day count changes.
 */
package com.mirelor.common.ui.views;

import com.mirelor.common.utils.NetworkUtils;

class DateWheelScrollListener implements OnWheelScrollListener {

    final DateWheelDialog dateWheel;

    DateWheelScrollListener(DateWheelDialog dateWheel) {
        this.dateWheel = dateWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

        dateWheel.selectedYear = dateWheel.getSelectValue(dateWheel.yearWheel, dateWheel.yearAdapter);
        dateWheel.selectedMonth = dateWheel.getSelectValue(dateWheel.monthWheel, dateWheel.monthAdapter);
        dateWheel.selectedDay = dateWheel.getSelectValue(dateWheel.dayWheel, dateWheel.dayAdapter);

        // In the current year, a later month snaps back to the current month, and then a day after
        // today snaps to today. For example, with today at month 5 day 10, picking month 7 day 20
        // gives month 5 day 10.
        if (dateWheel.selectedYear == dateWheel.currentYear && dateWheel.selectedMonth >= dateWheel.currentMonth) {
            dateWheel.monthWheel.setCurrentItem(dateWheel.monthAdapter.getIndex(dateWheel.currentMonth));
            dateWheel.selectedMonth = dateWheel.currentMonth;

            if (dateWheel.selectedDay> dateWheel.currentDay) {
                dateWheel.dayWheel.setCurrentItem(dateWheel.dayAdapter.getIndex(dateWheel.currentDay));
                dateWheel.selectedDay = dateWheel.currentDay;
            }
        }
        // Compares dayCount with NetworkUtils.getDay for the new year and month. If getDay now
        // gives 30 where it gave 31, and day 31 was selected, a 1 to 30 adapter is installed and
        // the wheel moves to 30.
        if (dateWheel.dayCount != NetworkUtils.getDay(dateWheel.selectedYear, dateWheel.selectedMonth)) {

            dateWheel.dayCount = NetworkUtils.getDay(dateWheel.selectedYear, dateWheel.selectedMonth);
            dateWheel.dayAdapter = new NumericWheelAdapter(1, dateWheel.dayCount);
            dateWheel.dayWheel.setAdapter(dateWheel.dayAdapter);

            if (dateWheel.dayCount < dateWheel.selectedDay) {
                dateWheel.dayWheel.setCurrentItem(dateWheel.dayAdapter.getIndex(dateWheel.dayCount));
            }
        }
    }
}
