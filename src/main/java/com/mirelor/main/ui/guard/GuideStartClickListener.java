package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * The start guide's start button: the guide counts as seen (the stored version code), the main
 * screen (route 15000) opens and the guide closes.
 */
public class GuideStartClickListener implements View.OnClickListener {
    private final GuardFragment fragment;
    private final Activity activity;

    public GuideStartClickListener(GuardFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        fragment.updateVersionCode(activity);
        ModuleRouter.getInstance(activity).showActivity(15000);
        activity.finish();
    }
}
