/*
 * Maps a picker index to a height in heightText by adding 50, so index 0 shows "50" and index 120
 * shows "170".
 */
package com.mirelor.user.main;

import com.mirelor.data.views.PickerView;

/**
 * 身高Picker监听器
 */
class HeightPickerListener implements PickerView.OnSelectListener {

    final UserSelectHeightWeight activity;

    HeightPickerListener(UserSelectHeightWeight activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int index) {
        activity.heightText.setText(String.valueOf(index + 50));
    }
}
