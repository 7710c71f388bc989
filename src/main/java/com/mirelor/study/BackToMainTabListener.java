package com.mirelor.study;

import android.view.View;

import com.mirelor.main.ui.MainActivity;

/**
 * 当在推荐界面时 使用这些来回退的到全部标签界面
 */
class BackToMainTabListener implements View.OnClickListener {
    /**
     * Instance of the custom dashboard.
     */
    final StudyFragment fragment ;

    /**
     * Instantiates a new on back button click listener.
     *
     * @param fragment the fragment
     */
    BackToMainTabListener(StudyFragment fragment){
        this.fragment = fragment ;
    }

    /**
     * Used on the recommend page. The host must be a MainActivity, or the cast throws.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity)fragment.getActivity()).returnTabPage();
    }
}
