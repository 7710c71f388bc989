package com.mirelor.study;

import android.view.View;

/**
 * 全部标签界面操作
 */
class TabIndicatorResetListener implements View.OnClickListener {
    /**
     * Instance of the custom dashboard.
     */
    final StudyFragment fragment ;

    /**
     * Instantiates a new on back button click listener.
     *
     * @param fragment the fragment
     */
    TabIndicatorResetListener(StudyFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onClick(View v) {
        // Set in setupTitleBar for pages other than 0. It returns the pager to the recommend page.
        if(null != fragment.tabIndicator){
            fragment.tabIndicator.setCurrentItem(0);
        }
    }
}
