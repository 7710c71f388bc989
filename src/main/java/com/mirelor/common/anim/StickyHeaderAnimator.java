/*
 * Animates a view's height when the sticky-header list expands or collapses a section. animType 0
 * grows the view from 0 to its full height, and any other value shrinks it to 0, each over 200 ms.
 * Full heights are kept in the shared WeakHashMap. An update listener applies each frame, and an
 * end listener sets the final visibility and restores the height.
 */
package com.mirelor.common.anim;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/*
 * 列表项展开/收起的高度动画
 */
public class StickyHeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {

    WeakHashMap<View, Integer> mHeights;

    public StickyHeaderAnimator(WeakHashMap<View, Integer> heights) {
        mHeights = heights;
    }

    /**
     * 添加动画效果
     */
    @Override
    public void executeAnim(final View target, final int animType) {
        // Returns without animating when the view is already in the requested state: visible for
        // an expand, not visible for a collapse.
        if((animType == 0 && target.getVisibility() == View.VISIBLE)
                || (1 == animType && target.getVisibility()!=View.VISIBLE)){
            return;
        }
        // The height is measured only the first time a view is seen, so later animations reuse
        // that value instead of the layout height left by earlier frames.
        if(mHeights.get(target) == null){
            mHeights.put(target, target.getHeight());
        }
        final int viewHeight = mHeights.get(target);
        // With a stored height of 120, an expand runs from 0 to 120 and a collapse from 120 to 0.
        float start = animType == 0 ? 0f:viewHeight;
        float end = animType==0 ? viewHeight:0f;
        final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);
        // Made visible before starting, so a collapsing view stays on screen while it shrinks.
        target.setVisibility(View.VISIBLE);
        animator.addListener(new VisibilityAnimatorListener(this, animType, target, viewHeight));
        animator.addUpdateListener(new HeightAnimatorUpdater(this, layoutParams, target));
        animator.start();
    }

}
