/*
 * Switches the data screen into modify mode when the edit button is clicked. It logs an analytics
 * event, sets the activity's action to modify and refreshes the screen's views for it. It then
 * pushes that same action into the food, sport, insulin and hypoglycemic adapters and asks each
 * one to redraw.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.data.common.DataAction;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑按钮点击事件
 *
 *
 */

class DataOperationEditClickListener implements View.OnClickListener {

    final DataOperationActivity activity;

    DataOperationEditClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.appContext, AnalyticsEvents.EDIT_DATA);
        activity.dataAction = DataAction.DATA_ACTION_MODIFY;
        activity.updateViewsByAction();
        // Each adapter needs both calls: without notifyDataSetChanged, rows already on screen keep
        // showing the previous mode.
        activity.foodAdapter.setAction(activity.dataAction);
        activity.foodAdapter.notifyDataSetChanged();
        activity.sportAdapter.setAction(activity.dataAction);
        activity.sportAdapter.notifyDataSetChanged();
        activity.insulinAdapter.setAction(activity.dataAction);
        activity.insulinAdapter.notifyDataSetChanged();
        activity.hypoglycemicAdapter.setAction(activity.dataAction);
        activity.hypoglycemicAdapter.notifyDataSetChanged();
    }
}
