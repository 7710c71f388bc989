/*
 * Ease-out cubic curve (t-1)^3+1: t=0.5 gives 0.875, so motion starts fast and settles gently at
 * 1.
 */
package com.mirelor.treasure.view;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {
    EaseOutCubicInterpolator() {
    }

    @Override
    public float getInterpolation(float v) {
        --v;
        return v * v * v + 1.0F;
    }
}
