package com.mirelor.treasure.main;

import android.view.View;

/**
 * The title bar's search icon: checks the search tab, which shows its page.
 */
class SearchClickListener implements View.OnClickListener {
    final TreasureMainActivity activity;

    SearchClickListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioGroup.check(activity.tabButtonIds[2]);
    }
}
