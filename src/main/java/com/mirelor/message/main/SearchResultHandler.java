/*
 * Handler that applies search results to SearchActivity. The message's what is mapped to a
 * DataAction: RELOAD means there are no further pages and clears hasMore, NONE reports an empty
 * search, and QUERY carries a list of ModelFriend in obj that is merged into the activity's
 * friends and shown through its adapter. Each of the three branches dismisses the loading dialog.
 */
package com.mirelor.message.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.message.db.bean.ModelFriend;

import java.util.ArrayList;

/**
 * 描述：搜索结果的消息处理
 */
class SearchResultHandler extends Handler {

    final SearchActivity activity;

    SearchResultHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {

        DataAction action = DataAction.getDataActionById(msg.what);
        switch (action) {
            case DATA_ACTION_RELOAD:
                activity.loadingDialog.dismiss();
                ToastUtils.ToastMessage(activity, R.string.message_search_no_more);
                activity.hasMore = false;
                break;
            case DATA_ACTION_NONE:
                activity.loadingDialog.dismiss();
                ToastUtils.ToastMessage(activity, R.string.message_search_null);
                break;
            case DATA_ACTION_QUERY:
                activity.resultList.setVisibility(View.VISIBLE);
                ArrayList<ModelFriend> list = (ArrayList<ModelFriend>) msg.obj;
                // Page 0 is a fresh search, so earlier results are dropped; later pages append to
                // what is already listed.
                if (activity.page == 0) {
                    activity.friends.clear();
                }
                // A null or empty list adds nothing; if friends is still empty, for example page 0
                // with no hits, the result list is hidden and the empty-search toast shown.
                if (list != null && list.size() > 0) {
                    activity.friends.addAll(list);
                }
                // 没有搜索到
                if (activity.friends.size() == 0) {
                    activity.resultList.setVisibility(View.GONE);
                    Toast.makeText(activity, R.string.message_search_null, Toast.LENGTH_SHORT).show();
                } else {
                    activity.adapter.setList(activity.friends);
                    activity.adapter.notifyDataSetChanged();
                }
                activity.loadingDialog.dismiss();

                break;
        }
    }
}
