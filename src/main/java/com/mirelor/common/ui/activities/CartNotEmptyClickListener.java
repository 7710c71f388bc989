/*
 * When the non-empty-cart icon is tapped, loads the page held in the owning TitleRunnable's text
 * through the activity's loadPage.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

class CartNotEmptyClickListener implements View.OnClickListener {
    final TitleRunnable owner;

    CartNotEmptyClickListener(TitleRunnable tr) {
        owner=tr;
    }

    /**
     * 购物车不为空图标被点击时的处理接口
     */
    @Override
    public void onClick(View view) {
        owner.controller.activity.loadPage(owner.text);
    }
}
