/*
 * Shows the first value picked in a wheel dialog as the right-hand text of the owning
 * CalculateDetailActivity's genderView.
 */
package com.mirelor.study.act;

import com.mirelor.common.ui.views.WheelDialog;

import java.util.List;

class CalculateDetailResultListener implements WheelDialog.ResultListener {
    final CalculateDetailActivity activity;
    CalculateDetailResultListener(CalculateDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> values) {
        // Only index 0 is read, so the dialog must return at least one value; any further values
        // are ignored.
        activity.genderView.setRightText(values.get(0));
    }
}
