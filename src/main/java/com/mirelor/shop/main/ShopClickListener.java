/*
 * Click listener that forwards every click to ShopMainActivity.placeholder, whichever view was
 * clicked.
 */
package com.mirelor.shop.main;

import android.view.View;

class ShopClickListener implements View.OnClickListener {

	final ShopMainActivity activity;

	ShopClickListener(ShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.placeholder();
	}
}
