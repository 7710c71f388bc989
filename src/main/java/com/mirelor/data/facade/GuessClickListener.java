/*
 * On a tap of the guess button, it logs an analytics event and opens DataModule screen 5005. It
 * also requests the guess configuration, whose JSON reply goes to GuessRequestCallback and is
 * finally written to the disk cache.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.view.View;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.module.DataModule;
import com.umeng.analytics.MobclickAgent;

class GuessClickListener implements View.OnClickListener {
    final DataFacadeView facadeView;
    final Context context;

    GuessClickListener(DataFacadeView facadeView, Context context) {
        this.facadeView = facadeView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(facadeView.getContext(), AnalyticsEvents.GUESS);
        DataModule.getInstance(context).showActivity(5005);

        // The request starts right after the screen launch and does not wait for it.
        NetClientProvider.getClient(context)
                .requestJsonData(DataUrls.GET_GUESS_CONFIG, null, new GuessRequestCallback(this));
    }
}
