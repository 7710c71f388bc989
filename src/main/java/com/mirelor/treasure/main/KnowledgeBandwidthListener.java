/*
 * Reacts to the connection-class manager's bandwidth reports for TreasureKnowledgeFragment, and
 * only POOR quality triggers anything. It then cancels the knowledge list request and hands the UI
 * clean-up to KnowledgeNetPoorRunnable.
 */
package com.mirelor.treasure.main;

import com.mirelor.common.net.client.NetClientProvider;
import com.facebook.network.connectionclass.ConnectionQuality;

class KnowledgeBandwidthListener implements com.facebook.network.connectionclass.ConnectionClassManager.ConnectionClassStateChangeListener {
    final TreasureKnowledgeFragment knowledgeFragment;

    KnowledgeBandwidthListener(TreasureKnowledgeFragment knowledgeFragment) {
        this.knowledgeFragment = knowledgeFragment;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality quality) {
        if(quality== ConnectionQuality.POOR) {
            // extra is cleared only while a pull refresh is in progress.
            if(knowledgeFragment.listView!=null && knowledgeFragment.listView.isRefreshing())
                knowledgeFragment.extra = null;
            NetClientProvider.getClient(knowledgeFragment.context).cancelRequest(TreasureUrls.getTreasure);
            // The runnable is posted with runOnUiThread so that the toast and view changes run on
            // the UI thread. If no activity is attached, nothing is posted.
            if(knowledgeFragment.getActivity()!=null) knowledgeFragment.getActivity().runOnUiThread(new KnowledgeNetPoorRunnable(this));
        }
    }
}
