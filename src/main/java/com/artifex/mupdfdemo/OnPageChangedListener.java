/*
 * Callback that passes on the new page index after the page changes.
 */
package com.artifex.mupdfdemo;

public interface OnPageChangedListener {
	public void onPageChanged(int page);
}
