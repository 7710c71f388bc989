/*
 * Keeps the title bar's back button in step with the selected pager page and logs an analytics
 * event per page; StudyFragment registers it on the tab indicator.
 */
package com.mirelor.study;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置title栏的返回键跟随pagerView的变化改变<br/>
 * 当在一般界面时 -->返回键显示，返回键逻辑变为回到第一个tag<br/>
 * 当在第一个推荐界面时 -->返回键返回全部标签界面或隐藏
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 绑定page改变的fragment
     */
    final StudyFragment fragment;

    /**
     * Instantiates a new view pager listener.
     *
     * @param fragment the fragment
     */
    PageChangeListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 仅在位置不超过标签数量时处理
        if (fragment.tagBeans.size()>=position) {
            for (int i = 0; i <= fragment.tagBeans.size(); i++) {
               if(position==i){
                   // The event id is "c" plus position plus 85: page 0 gives "c85", page 2 gives
                   // "c87".
                   MobclickAgent.onEvent(fragment.getActivity(),"c"+String.valueOf(i+85));
                   break;
               }
            }
            // Stored so setupTitleBar picks the same back-button setup when the fragment resumes.
            fragment.currentPosition = position;
            if (position > 0) {
                fragment.baseActivity.setBackToRecommand(true, new BackToFirstPageListener(this));
            } else {
                // On the first page a back button to the main tab appears only when the host
                // implements Initializable and needInit is true; otherwise the button is hidden.
                if (null != fragment.mainCallback && fragment.mainCallback.needInit()) {
                    fragment.baseActivity.setBackToRecommand(false, new PageBackToMainTabListener(this));
                } else {
                    fragment.baseActivity.hideBackToRecommand();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
