package com.mirelor.common.ui.views;

/**
 * WheelView calls this for every item change, including each item passed while scrolling, so it
 * can run many times in one gesture.
 */
public interface OnWheelChangedListener {
	
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
