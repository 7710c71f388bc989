/*
 * A LazyViewPager whose touch paging is off until setCanScroll(true) is called. While it is off,
 * both touch hooks return false, so gestures are neither intercepted nor handled by the pager and
 * pass on to other views. Code can still change pages through setCurrentItem.
 */
package com.mirelor.treasure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TreasureViewPager extends LazyViewPager {
	/**
	 * False by default, so a new pager ignores swipes until it is enabled.
	 */
	private boolean canScroll = false;

	public TreasureViewPager(Context context) {
		super(context);
	}

	public TreasureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here lets child views keep receiving the gesture.
		if (!canScroll) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also refuses events that reach the pager directly, so no drag can start.
		if (!canScroll) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

}
