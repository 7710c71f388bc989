package com.mirelor.data.test;

import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.sync.SyncEvents;

/**
 * Applies a time point chosen in the popup: it updates the activity and its views, then saves the
 * change to the current record, queues a sync and, when offline, recomputes the suggestion from
 * stored ranges.
 */
class TestCompareTimePointSelectedListener implements TimePointPopup.SelectedListener {

    final TestCompareTimePointClickListener owner;

    TestCompareTimePointSelectedListener(TestCompareTimePointClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(TimePoint timePoint) {
        // The comparison is by reference, so picking the time point already shown does nothing.
        if (timePoint != owner.activity.timePoint) {
            owner.activity.timePoint = timePoint;

            owner.activity.refreshTimePointViews();

            // Without a record only the views change; nothing is saved or synced.
            if (owner.activity.testData == null) {
                return;
            }

            owner.activity.testData.setTimePoint(owner.activity.timePoint);

            DataRecordDao.getInstance(owner.activity.getBaseContext()).updateData(owner.activity.testData, true);
            // 发送数据修改的请求到同步服务中
            SyncEvents.sendSyncEvent(owner.activity, 5012,
                    owner.activity.appContext.getActiveUser().getSn(), true, false);
            // When online no suggestion is computed here; offline, the range for the record's new
            // time point is read from the user settings and used to show the suggestion.
            if (!NetworkUtils.isNetworkConnected(owner.activity)){
                //当前未联网，使用上次同步的指标值，计算建议并刷新
                owner.activity.settingRange = owner.activity.userSettings.getSettingRangByTimePoint(owner.activity.testData.getTimePoint());
                owner.activity.showSuggestion(owner.activity.testData,owner.activity.testData.getDataTime(),owner.activity.settingRange);
            }
        }
    }
}
