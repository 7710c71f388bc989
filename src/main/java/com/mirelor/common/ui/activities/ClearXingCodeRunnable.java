/*
 * When run, sets the xingCode field of the client's activity back to null, discarding any stored
 * code.
 */
package com.mirelor.common.ui.activities;

class ClearXingCodeRunnable implements Runnable {
	final GeneralWebChromeClient client;
	ClearXingCodeRunnable(GeneralWebChromeClient client) {
		this.client = client;
	}
	@Override
	public void run() {
		client.activity.xingCode = null;
	}
}
