package com.mirelor.user.main;

import android.view.View;

import com.mirelor.app.ModuleRouter;

/** The settings icon of the user tab: the settings page (1000). */
class SettingsClickListener implements View.OnClickListener {

    final UserMainFragment fragment;

    SettingsClickListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(fragment.getActivity()).showActivity("settings", 1000);
    }
}
