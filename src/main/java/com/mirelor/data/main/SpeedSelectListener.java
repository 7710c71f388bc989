/*
 * Sets the custom food's blood sugar speed from a three-choice picker. The chosen localized label
 * is stored in activity.glycemicIndex and shown in bloodSpeedView.
 */
package com.mirelor.data.main;

import com.mirelor.R;
import com.mirelor.common.utils.PhotoPickerDialog;

class SpeedSelectListener implements PhotoPickerDialog.PhotoPickerListener{
    final CustomStorageActivity activity;
    SpeedSelectListener(CustomStorageActivity activity){
        this.activity = activity;
    }

    /**
     * The choices map in the order first fast, second slow, third normal, not in order of speed.
     */
    @Override
    public void onFirstClick() {
        // glycemicIndex holds the translated label text, not a code, so its value changes with the
        // device language.
        activity.glycemicIndex = activity.getResources().getString(R.string.fast);
        activity.bloodSpeedView.setRightText(activity.glycemicIndex,
                activity.getResources().getColor(R.color.RGB_4A89DC));
    }

    @Override
    public void onSecondClick() {
        activity.glycemicIndex = activity.getResources().getString(R.string.slow);
        activity.bloodSpeedView.setRightText(activity.glycemicIndex,
                activity.getResources().getColor(R.color.RGB_4A89DC));
    }

    @Override
    public void onThirdClick() {
        activity.glycemicIndex = activity.getResources().getString(R.string.normal);
        activity.bloodSpeedView.setRightText(activity.glycemicIndex,
                activity.getResources().getColor(R.color.RGB_4A89DC));
    }
}
