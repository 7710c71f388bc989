package com.mirelor.study;

import android.view.View;

/**
 * 当在一般的学习界面时 使用这些来回退到第一个推荐界面
 */
class BackToFirstPageListener implements View.OnClickListener {
    /**
     * Instance of the view pager listener.
     */
    final PageChangeListener pageListener ;

    /**
     * Instantiates a new on back button click listener.
     *
     * @param pageListener the page listener
     */
    BackToFirstPageListener(PageChangeListener pageListener){
        this.pageListener = pageListener ;
    }

    /**
     * Returns to the recommend page at position 0. Unlike TabIndicatorResetListener, it assumes
     * tabIndicator is bound.
     */
    @Override
    public void onClick(View v) {
        pageListener.fragment.tabIndicator.setCurrentItem(0);
    }
}
