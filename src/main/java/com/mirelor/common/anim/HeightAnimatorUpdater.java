/*
 * Per-frame listener for the height animation started by StickyHeaderAnimator. On each frame it
 * copies the animator's current float value into the target's layout height and requests a new
 * layout.
 */
package com.mirelor.common.anim;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final StickyHeaderAnimator owner;
    final ViewGroup.LayoutParams layoutParams;
    final View target;

    HeightAnimatorUpdater(StickyHeaderAnimator owner, ViewGroup.LayoutParams layoutParams, View target) {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // intValue truncates; for example, 59.7 becomes 59.
        layoutParams.height = ((Float) animation.getAnimatedValue()).intValue();
        target.setLayoutParams(layoutParams);
        target.requestLayout();
    }
}
