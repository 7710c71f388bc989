/*
 * Moves one ImageView to each PointF a ValueAnimator produces, setting x and y on every frame. The
 * animator must yield PointF values, or the cast throws a ClassCastException.
 */
package com.mirelor.common.ui.views;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.ImageView;

class MultiUserIconsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageView icon;
    final MultiUserIconsView iconsView;

    MultiUserIconsAnimatorListener(MultiUserIconsView iconsView, ImageView icon) {
        this.iconsView = iconsView;
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        PointF target = (PointF) valueAnimator.getAnimatedValue();
        // setX and setY place the icon's visual position within its parent, counting any
        // translation.
        icon.setX(target.x);
        icon.setY(target.y);
    }
}
