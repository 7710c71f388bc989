/*
 * Keeps the two tabs of the question pager in step with the selected page: page 0 selects askTab
 * and page 1 selects commTab. Once the comment page is viewed, it clears that tab's red dot and
 * stores the per-user click time.
 */
package com.mirelor.askdoctor.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirelor.common.settings.AppSettings;

class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyQuestionActivity activity;

    QuestionPageChangeListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.askTab.setSelected(position == 0 ? true : false);
        activity.commTab.setSelected(position == 1 ? true : false);

        // The stored time is raised only when the newest comment time is greater. A
        // lastCommClickTime of 500 against a stored 400 saves 500 and hides the dot, while 400
        // against 400 changes nothing.
        if (position == 1
                && activity.lastCommClickTime > AppSettings.getInstance(activity).getMyCommLastClick(activity.getActiveUserSn())) {
            AppSettings.getInstance(activity).setMyCommLastClick(activity.getActiveUserSn(), activity.lastCommClickTime);
            activity.commRedPoint.setVisibility(View.GONE);
        }
    }
}
