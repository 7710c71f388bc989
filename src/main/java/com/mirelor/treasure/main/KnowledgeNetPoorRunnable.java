package com.mirelor.treasure.main;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * Runs on the UI thread after a poor-network cancel. It shows a toast, clears loading, sends 1 to
 * hide the progress layout and ends the refresh animation.
 */
class KnowledgeNetPoorRunnable implements Runnable {

    final KnowledgeBandwidthListener knowledgePullListener;

   KnowledgeNetPoorRunnable(KnowledgeBandwidthListener knowledgepulllistener) {
       knowledgePullListener = knowledgepulllistener;
   }

    @Override
    public void run() {
        ToastUtils.ToastMessage(knowledgePullListener.knowledgeFragment.getActivity(), R.string.network_poor_notify);
        knowledgePullListener.knowledgeFragment.loading  = false;
        knowledgePullListener.knowledgeFragment.handler.sendEmptyMessage(1);
        knowledgePullListener.knowledgeFragment.listView.onRefreshComplete();
    }
}
