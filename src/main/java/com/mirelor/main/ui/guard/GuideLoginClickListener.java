package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * The start guide's sign-in button (for a user who has not signed in): the guide counts as seen
 * (the stored version code), sign-in (route 2201) opens and the guide closes.
 */
public class GuideLoginClickListener implements View.OnClickListener {
    private final GuardFragment fragment;
    private final Activity activity;

    public GuideLoginClickListener(GuardFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.updateVersionCode(activity);
        ModuleRouter.getInstance(activity).showActivity(2201);
        activity.finish();
    }
}
