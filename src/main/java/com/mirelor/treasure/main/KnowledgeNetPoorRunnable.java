package com.mirelor.treasure.main;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * Runs on the UI thread after a poor-network cancel. It shows a toast, clears loading, sends
 * stateLoaded to hide the progress layout and ends the refresh animation.
 */
class KnowledgeNetPoorRunnable implements Runnable {

    final KnowledgeBandwidthListener bandwidthListener;

   KnowledgeNetPoorRunnable(KnowledgeBandwidthListener bandwidthListener) {
       this.bandwidthListener = bandwidthListener;
   }

    @Override
    public void run() {
        ToastUtils.ToastMessage(bandwidthListener.knowledgeFragment.getActivity(), R.string.network_poor_notify);
        bandwidthListener.knowledgeFragment.loading  = false;
        bandwidthListener.knowledgeFragment.handler.sendEmptyMessage(bandwidthListener.knowledgeFragment.stateLoaded);
        bandwidthListener.knowledgeFragment.listView.onRefreshComplete();
    }
}
