/*
 * Writes each value typed into a DataValueView onto the activity's record, marking the record
 * modified only when the value really changed. It also adds a one-time score bonus when the value
 * rises above zero and takes it back when the value drops to zero or below.
 */
package com.mirelor.data.main;

import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.views.DataValueView;

/**
 * 输入事件
 *
 *
 */
class DataOperationDataValueInputListener implements DataValueView.EditTextInputListener {

    final DataOperationActivity activity;

    DataOperationDataValueInputListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditTextInput(float inputValue, ModelDataSettings dataSettings) {
        if (inputValue != activity.modelData.getValue()) {
            activity.modelData.setValue(inputValue);
            activity.modelData.markModify();
        }
        // hasInsulinAdded stops the bonus from stacking. Entering 3 then 4 adds (1, 5) just once,
        // and a later 0 reverses it with (-1, -5).
        if (!activity.hasInsulinAdded && inputValue > 0) {
            activity.adjustScore(1, 1 * 5);
            activity.hasInsulinAdded = true;
        }
        if (activity.hasInsulinAdded && inputValue <= 0) {
            activity.adjustScore(-1, -1 * 5);
            activity.hasInsulinAdded = false;
        }
    }
}
