package com.mirelor.study;

import android.view.View;

import com.mirelor.main.ui.MainActivity;

/**
 * 当在一般的学习界面时 使用这些来回退的到全部标签界面
 */
class PageBackToMainTabListener implements View.OnClickListener {
    /**
     * Instance of the view pager listener.
     */
    final PageChangeListener pageListener ;

    /**
     * Instantiates a new on back button click listener.
     *
     * @param pageListener the page listener
     */
    PageBackToMainTabListener(PageChangeListener pageListener){
        this.pageListener = pageListener ;
    }

    /**
     * The host must be a MainActivity, or the cast throws ClassCastException when the button is
     * tapped.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity)pageListener.fragment.getActivity()).returnTabPage();
    }
}
