/*
 * Applies a page of articles to CommonSenseList and always asks its handler, with what 10, to
 * close the progress dialog. An error also clears loading, toasts the message and stops the
 * refresh animation. A success parses the reply, advances page, fills the adapter and picks the
 * pull mode.
 */
package com.mirelor.treasure.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class CommonSenseResponseListener implements DataCallback<JSONObject> {

    final CommonSenseList commonSenseList;

    CommonSenseResponseListener(CommonSenseList commonSenseList) {
        this.commonSenseList = commonSenseList;
    }

    @Override
    public void onError(String error) {
        commonSenseList.handler.sendEmptyMessage(10);
        commonSenseList.loading = false;
        ToastUtils.ToastMessage(commonSenseList, error);
        commonSenseList.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(JSONObject result) {
        commonSenseList.loading = false;
        if(null != result) {
            TreasureBeanPage item = TreasureBeanPage.fromObject(result);
            // page rises before the check, so only a reply that arrives while page is 0 clears the
            // list.
            commonSenseList.page++;
            if(commonSenseList.page == 1)
                commonSenseList.adapter.getList().clear();
            commonSenseList.adapter.setTreasureContent(item);
            commonSenseList.listView.onRefreshComplete();
            // While more pages exist, both pulls stay on; the last page leaves pull-down only.
            if(item.isMore()) {
                commonSenseList.listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                commonSenseList.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        // This message is sent after a null result too. The refresh animation, however, is ended
        // only inside the non-null branch.
        commonSenseList.handler.sendEmptyMessage(10);
    }
}
