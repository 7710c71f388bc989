/*
 * Handles a tap on the value view: it logs an analytics event, then asks ModuleRouter to open
 * screen 5001 of the "data" module. It keeps no state except the facade view it was built with.
 */
package com.mirelor.data.facade;

import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AnalyticsEvents;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加数据按钮事件
 */
class AddDataClickListener implements View.OnClickListener {
    final DataFacadeView facadeView;

    AddDataClickListener(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(facadeView.getContext(), AnalyticsEvents.ADDHOME);
        ModuleRouter.getInstance(facadeView.context).showActivity(
                "data",
                5001);
    }
}
