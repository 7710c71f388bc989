/*
 * Handles the title bar's search icon: it logs the "c99" analytics event and opens the screen
 * registered under STUDY_SEARCH in StudyActivityModule.
 */
package com.mirelor.study;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 增加右侧的搜索按钮
 */
class SearchClickListener implements View.OnClickListener {
    final StudyFragment fragment ;
    SearchClickListener(StudyFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(),"c99") ;
        StudyActivityModule.getInstance(fragment.activity).showActivity(StudyActivityModule.STUDY_SEARCH);
    }
}
