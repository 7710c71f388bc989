/*
 * When the empty-cart icon is tapped, loads the page held in the owning TitleRunnable's text
 * through the activity's loadPage.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * 购物车图标被点击处理接口
 */
class CartEmptyClickListener implements View.OnClickListener {
    final TitleRunnable owner;

    CartEmptyClickListener(TitleRunnable tr) {
        owner=tr;
    }

    /**
     * 图标被点击的处理方法
     */
    @Override
    public void onClick(View view) {
        owner.controller.activity.loadPage(owner.text);
    }
}
