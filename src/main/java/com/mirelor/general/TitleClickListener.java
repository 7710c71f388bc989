/*
 * Opens route 2201 through ModuleRouter when the title is tapped.
 */
package com.mirelor.general;

import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * 未登录时点击标题：打开登录界面（2201）
 */
class TitleClickListener implements View.OnClickListener {

    final GeneralFragment fragment;

    TitleClickListener(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity is null once the fragment is detached, so a late tap does nothing instead of
        // failing.
        if (fragment.getActivity() != null) {
            ModuleRouter.getInstance(fragment.getActivity()).showActivity(2201);
        }
    }
}
