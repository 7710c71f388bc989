/*
 * Runs on the fragment's handler and writes each posted result into statistics at index msg.what
 * minus one, then gives the adapter the list and refreshes it.
 */
package com.mirelor.data.Statistic;

import android.os.Handler;
import android.os.Message;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 更新统计内容
 */
class StatisticHandler extends Handler {
    final DataStatisticFragment fragment;

    StatisticHandler(DataStatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Out-of-range codes are dropped; e.g. what 4 gives index 3, past the three entries.
        int index = msg.what - 1;
        if (index < 0 || index >= fragment.statistics.size()) {
            return;
        }
        fragment.statistics.set(index, (ModelStatistic) msg.obj);
        fragment.adapter.setList(fragment.statistics);
        fragment.adapter.notifyDataSetChanged();
    }

}
