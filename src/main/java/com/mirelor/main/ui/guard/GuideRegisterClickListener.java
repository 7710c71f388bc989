package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * The start guide's register button (for a user who has not signed in): the guide counts as seen
 * (the stored version code), registering (route 2202) opens and the guide closes.
 */
public class GuideRegisterClickListener implements View.OnClickListener {
    private final GuardFragment fragment;
    private final Activity activity;

    public GuideRegisterClickListener(GuardFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.updateVersionCode(activity);
        ModuleRouter.getInstance(activity).showActivity(2202);
        activity.finish();
    }
}
