package com.mirelor.common.ui.views;

/**
 * Scroll listener attached to every wheel in WheelDialog; both callbacks are empty, so scrolling
 * triggers no dialog action.
 */
class WheelDialogScrollListener implements OnWheelScrollListener {
	final WheelDialog dialog;

	WheelDialogScrollListener(WheelDialog dialogController) {
		dialog = dialogController;
	}

	@Override
	public void onScrollingStarted(WheelView view) {
	}

	@Override
	public void onScrollingFinished(WheelView view) {
	}
}
