/*
 * Tab change listener that sends one analytics event for the message tab and another for the
 * friends tab of MessageMainFragment, matching the tab id against the fragment's TAGS array.
 */
package com.mirelor.message.main;

import android.widget.TabHost;

import com.mirelor.common.settings.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：消息页标签切换时的统计
 */
class MessageTabChangeListener implements TabHost.OnTabChangeListener {
    final MessageMainFragment fragment;

    MessageTabChangeListener(MessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Ids are compared by reference, so a match needs the same String object stored in TAGS;
        // an id matching neither entry sends no event.
        if (tabId == MessageMainFragment.TAGS[0]) {
            MobclickAgent.onEvent(fragment.getActivity(), AnalyticsEvents.MESSAGE);
        }else if (tabId == MessageMainFragment.TAGS[1]) {
            MobclickAgent.onEvent(fragment.getActivity(), AnalyticsEvents.FRIENDS);
        }
    }
}
