package com.mirelor.treasure.main;

import android.view.View;

/**
 * The title bar's favourites icon: checks the favourites tab, which shows its page.
 */
class FavoritesClickListener implements View.OnClickListener {
    final TreasureMainActivity activity;

    FavoritesClickListener(TreasureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.radioGroup.check(activity.tabButtonIds[1]);
    }
}
