/*
 * Hides the activity's fireworks view once its animation ends, so the view does not stay on screen
 * after playing.
 */
package com.mirelor.data.test;

import android.view.View;
import android.view.animation.Animation;

class TestCompareAnimationListener implements Animation.AnimationListener {

    final TestCompareActivity activity;

    TestCompareAnimationListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Only the end callback acts; the start and repeat callbacks are left empty, so nothing
        // changes while the animation runs.
        activity.fireworksView.setVisibility(View.GONE);
    }
}
