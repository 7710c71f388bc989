package com.mirelor.common.ui.activities;

class ClearUrlRunnable implements Runnable {
	final GeneralWebChromeClient client;
	ClearUrlRunnable(GeneralWebChromeClient client) {
		this.client = client;
	}
	@Override
	public void run() {
		client.activity.xingCode = null;
	}
}
