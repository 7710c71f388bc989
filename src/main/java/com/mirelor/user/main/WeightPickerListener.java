/*
 * Maps a picker index to a weight in weightText by adding 10, so index 0 shows "10" and index 50
 * shows "60".
 */
package com.mirelor.user.main;

import com.mirelor.data.views.PickerView;

/**
 * 体重Picker监听器
 */
class WeightPickerListener implements PickerView.OnSelectListener {

    final UserSelectHeightWeight activity;

    WeightPickerListener(UserSelectHeightWeight activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.weightText.setText(String.valueOf(index + 10));
    }
}
