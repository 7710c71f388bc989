package com.mirelor.data.facade;

import android.widget.RadioGroup;

/**
 * The tabs of the week report (all day, fasting, before meals, after meals, in this order): shows
 * the checked tab's analysis and its test count with the in-range share.
 */
class SuggestCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DataSuggest activity;

    SuggestCheckedListener(DataSuggest activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Nothing to show until the report is built; an unchecked group (-1) shows the all-day tab.
        if (activity.suggestLists == null) {
            return;
        }
        int index = Math.max(0, group.indexOfChild(group.findViewById(checkedId)));
        activity.allSuggestContent.setText(activity.suggestLists.get(0).get(index));
        activity.testSuggestContent.setText(activity.suggestLists.get(1).get(index));
    }
}
