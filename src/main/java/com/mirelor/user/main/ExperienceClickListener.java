/*
 * On click, gets the ModuleRouter for the activity's context and calls showActivity with id 2214.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.app.ModuleRouter;

class ExperienceClickListener implements View.OnClickListener {

    final UserExperience activity;

    ExperienceClickListener(UserExperience activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(activity.context).showActivity(2214);
    }
}
