package com.mirelor.settings.main;

import android.support.v4.view.ViewPager;

/**
 * Moves the guide's progress bar and step count along with the page shown.
 */
class SettingsGuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final SettingsUseGuide guide;

    SettingsGuidePageChangeListener(SettingsUseGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageSelected(int position) {
        guide.progressBar.setProgress(position + 1);
        guide.titleView.setText((position + 1) + "/" + guide.progressBar.getMax());
    }
}
