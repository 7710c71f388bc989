/*
 * Gesture callbacks that drive a WheelView. A touch-down stops any running scroll, and a drag
 * moves the wheel by the finger's distance. A fling starts the view's scroller and its message
 * loop, which WheelScrollHandler then steps.
 */
package com.mirelor.common.ui.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final WheelView wheelView;

	WheelGestureListener(WheelView view)
	{
		wheelView = view;
	}

	public boolean onDown(MotionEvent event)
	{
		// Returns true only when a scroll was running and has just been halted, with its queued
		// scroll messages dropped.
		boolean wasScrolling = true;
		if (wheelView.isScrolling)
		{
			wheelView.scroller.forceFinished(true);
			wheelView.cancelMessages();
		} 
		else
		{
			wasScrolling = false;
		}

		return wasScrolling;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The fling starts from the absolute offset: item 3 with height 40 and offset 5 gives 125.
		wheelView.scrollStart = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;
		int maxY;
		// Cyclic wheels may fling without bound in either direction; otherwise the range is 0 to
		// itemsCount times itemHeight.
		if (wheelView.cyclic)
		{
			maxY = Integer.MAX_VALUE;
		} 
		else
		{
			maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
		}

		int minY = wheelView.cyclic ? -maxY : 0;

		// Velocity is negated and halved: the cast applies to -velocityY before integer division,
		// so -2000 becomes 1000.
		wheelView.scroller.fling(0, wheelView.scrollStart, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		// Message 0 marks the fling phase; WheelScrollHandler snaps to an item when that phase
		// ends.
		wheelView.setNextMessage(0);
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		wheelView.beginScrolling();
		// GestureDetector reports distance as previous minus current, so negating it gives the
		// finger's movement.
		wheelView.doScroll((int) (-distanceY));
		return true;
	}
}
