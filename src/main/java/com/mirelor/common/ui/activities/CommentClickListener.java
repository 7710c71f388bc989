/*
 * When the comment icon is tapped, loads the page held in the owning TitleRunnable's text through
 * the activity's loadPage.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * 评论图标被点击的处理接口
 */
class CommentClickListener implements View.OnClickListener {
    final TitleRunnable owner;

    CommentClickListener(TitleRunnable tr) {
        owner=tr;
    }

    /**
     * 图标被点击的处理方法
     */
    @Override
    public void onClick(View v) {
        owner.controller.activity.loadPage(owner.text);
    }
}
