/*
 * Builds a plain-text send intent from the activity's todaySteps and opens the system chooser for
 * it, titled with the billboard title.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

import com.mirelor.doctor.R;

/**
 * WalkingBillboard's share icon: shares today's steps as text.
 */
public class ShareClickListener implements View.OnClickListener {
    private final WalkingBillboard activity;

    public ShareClickListener(WalkingBillboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // todaySteps fills the placeholder in the walk_share_text format string.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.walk_share_text, activity.todaySteps));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.walking_billboard_billboard_title)));
    }
}
