/*
 * Feeds the pressure wheels with 271 items labelled 30 to 300, each label being the index plus 30
 * and at most three characters wide. Index 0 shows 30 and index 270 shows 300.
 */
package com.mirelor.data.main;

import com.mirelor.common.ui.views.WheelAdapter;

/**
 * 血压数据选择
 *
 *
 */
class DataOperationValueWheelAdapter implements WheelAdapter {

    final DataOperationActivity activity;

    DataOperationValueWheelAdapter(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemsCount() {
        return 271;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf((index + 30));
    }

    @Override
    public int getMaximumLength() {
        return 3;
    }
}
