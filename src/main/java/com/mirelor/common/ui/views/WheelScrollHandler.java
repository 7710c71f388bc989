/*
 * Steps a WheelView's scroller once per message, moving the wheel by the change since the last
 * step and reposting itself until the scroller finishes. Message 0 then snaps to the nearest item,
 * and any other code ends scrolling.
 */
package com.mirelor.common.ui.views;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheelView;

	WheelScrollHandler(WheelView view) {
		wheelView = view;
	}

	public void handleMessage(Message msg) {
		wheelView.scroller.computeScrollOffset();
		int currY = wheelView.scroller.getCurrY();
		// Example: scrollStart 125 and currY 140 give delta -15.
		int delta = wheelView.scrollStart - currY;
		wheelView.scrollStart = currY;
		if (delta != 0) {
			wheelView.doScroll(delta);
		}

		// Within one pixel of the target the scroller is forced to finish, so the loop stops.
		if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
			currY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}

		if (!wheelView.scroller.isFinished()) {
			// Reposting the same what value keeps the fling phase (0) apart from the others.
			wheelView.handler.sendEmptyMessage(msg.what);
		} else if (msg.what == 0) {
			wheelView.snapToItem();
		} else {
			wheelView.finishScrolling();
		}

	}
}
