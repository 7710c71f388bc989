/*
 * Handles the pressure row's right icon. When the icon shows the add glyph it opens the pressure
 * picker; any other glyph acts as delete. Delete clears the shown reading, restores the add icon
 * and label, and sets both pressure values on the record to zero before marking it modified.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

/**
 * 右侧图标点击事件
 *
 *
 */
class DataOperationRightIconClickListener implements View.OnClickListener {

    final DataOperationActivity activity;

    DataOperationRightIconClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof IconTextView) {
            // 右侧图标点击事件
            if (((IconTextView) v).getText().toString().equals(activity.getResources().getString(R.string.icon_string_add))) {
                activity.showPressureDialog();
            } else {
                activity.pressureView.clearRightText();
                activity.pressureView.setRightIcon(R.string.icon_string_add);
                activity.pressureView.setLeftText(activity.getString(R.string.data_operation_pressure_add));
                activity.modelData.setDiastolic(0);
                activity.modelData.setSystolic(0);
                activity.modelData.markModify();
            }
        }
    }
}
