/*
 * Handles the responses to DoctorSearchInfoActivity.searchKeyword and writes into that activity's
 * fields. Every call clears requesting. On success, the "d" object is parsed into a
 * TreasureBeanPage and passed to the adapter. The pull-up mode is set from isMore, the list is
 * shown, and pageIndex and hasResults are updated. An error shows the list again and toasts the
 * message.
 */
package com.mirelor.doctor.information;

import android.util.Log;
import android.view.View;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Desc：搜索的返回结果类，专门对返回的结果进行处理
 *  <p></p>
 */
class SearchResultCallback implements DataCallback<JSONObject> {

    final DoctorSearchInfoActivity activity;

    SearchResultCallback(
            DoctorSearchInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(String errorMsg) {
        // pageIndex is left unchanged, so retrying asks for the same page.
        activity.requesting = false;
        activity.resultList.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.resultList.onRefreshComplete();
        ToastUtils.ToastMessage(activity.context, errorMsg);
    }

    @Override
    public void onSuccess(JSONObject data) {
        Log.e("new --", String.valueOf(data));

        activity.requesting = false;

        // For a null response only requesting is cleared. The refresh is not completed and the
        // views are left as they were.
        if (data != null) {
            activity.hideKeyboard();
            // If "d" is missing, parsing goes on with this empty object instead.
            JSONObject dataObject = new JSONObject();
            try {
                dataObject = data.getJSONObject("d");
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }

            TreasureBeanPage beanPage = TreasureBeanPage.fromObject(dataObject);

            activity.adapter.setTreasureContent(beanPage);

            activity.resultList.onRefreshComplete();

            if (beanPage.isMore()) {
                activity.resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                activity.resultList.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            activity.resultList.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);

            ArrayList<TreasureBean> beans = beanPage.getBeanArrayList();
            // An empty page sets hasResults to false and resets pageIndex. For example, an empty
            // page 3 sets pageIndex from 2 to 0, so the next pull-up asks for page 1.
            if (beans == null || beans.size() <= 0) {
                ToastUtils.ToastMessage(activity.context, activity
                        .getResources()
                        .getString(R.string.treasure_search_result));
                activity.hasResults = false;
                activity.pageIndex = 0;
            } else {
                activity.hasResults = true;
                // For a page with items, pageIndex is incremented. For example, a fresh search
                // that returns page 1 sets it to 1, so the next pull-up requests page 2.
                activity.pageIndex++;
            }
        }
    }
}
