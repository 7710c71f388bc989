/*
 * Keeps sourceFrom in step with the selected tab. The first tab title maps to the first tag and
 * the second title to the second tag, and any other tab id leaves sourceFrom as it was.
 */
package com.mirelor.study.act;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final TabHostActivity activity;

    TabChangeListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId == this.activity.tabTitles.get(0)) {
            this.activity.sourceFrom = this.activity.tabTags.get(0);
        } else if (tabId == this.activity.tabTitles.get(1)) {
            this.activity.sourceFrom = this.activity.tabTags.get(1);
        }
    }
}
