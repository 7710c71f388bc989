/*
 * Receives tab changes from the collection screen's TabHost and compares the tab id with the
 * activity's first three tab titles; no branch does any work.
 */
package com.mirelor.user.main;

import android.widget.TabHost;

/**
 * Tab 切换监听器
 */
class MyCollectTabChangeListener implements TabHost.OnTabChangeListener {
    private final MyCollectActivity activity;

    MyCollectTabChangeListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // 切换标签时无需额外处理
        if (tabId == activity.tabTitles[0]) {
        } else if (tabId == activity.tabTitles[1]) {
        } else if (tabId == activity.tabTitles[2]) {
        }
    }
}
