package com.mirelor.data.test;

import android.view.View;

/**
 * Hides the fireworks view as soon as the user clicks, without waiting for the animation's end,
 * where the animation listener hides it as well.
 */
class TestCompareHideClickListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareHideClickListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fireworksView.setVisibility(View.GONE);
    }
}
