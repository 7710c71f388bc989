/*
 * End listener for StickyHeaderAnimator that fixes the view's final state once the height
 * animation finishes: visible after an expand, gone after a collapse.
 */
package com.mirelor.common.anim;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final StickyHeaderAnimator owner;
    final int animType;
    final View target;
    final int viewHeight;

    VisibilityAnimatorListener(StickyHeaderAnimator owner, int animType, View target, int viewHeight) {
        this.owner = owner;
        this.animType = animType;
        this.target = target;
        this.viewHeight = viewHeight;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(animType == 0){
            target.setVisibility(View.VISIBLE);
        }else{
            target.setVisibility(View.GONE);
        }

        // Puts the stored full height back into the layout params, so they no longer hold the last
        // animated value, which after a collapse is 0.
        target.getLayoutParams().height = viewHeight;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
