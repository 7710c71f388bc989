/*
 * Records an analytics event for each known data tab (log, table, trend, statistic), then restyles
 * the tabs.
 */
package com.mirelor.data.main;

import android.widget.TabHost;

import com.mirelor.common.settings.EventKeys;
import com.umeng.analytics.MobclickAgent;

class DataTabChangeListener implements TabHost.OnTabChangeListener{
    final DataFragment fragment;
    DataTabChangeListener(DataFragment frament){
        this.fragment = frament;
    }
    /**
     * 切换tab时触发该事件
     */
    @Override
    public void onTabChanged(String tabId) {
        if(tabId.equals(DataFragment.DATA_TAG_LOG)){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.LOG);
        }else if(tabId.equals(DataFragment.DATA_TAG_TABLE)){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.TABLE);
        }else if(tabId.equals(DataFragment.DATA_TAG_TREND)){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.CURVE);
        }else if(tabId.equals(DataFragment.DATA_TAG_STATISTIC)){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.STATISTICS);

        }
        // Runs for every tab id, including ids that match none of the four constants, so the tab
        // styling always follows the current selection.
        fragment.updateTabStyles(fragment.tabHost);
    }
}
