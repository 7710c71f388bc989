/*
 * Applies a search reply to TreasureSearchFragment. Both outcomes clear loading and end the
 * refresh animation, and an error also toasts its message. A success hides the keyboard, adds the
 * parsed page to the adapter, advances page, sets the pull mode and records in hasResults whether
 * this page held any articles.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResponseListener implements DataCallback<JSONObject> {
    final TreasureSearchFragment searchFragment;

    SearchResponseListener(TreasureSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onError(String error) {
        searchFragment.loading = false;
        // The list reappears and the progress bar goes away even when the request fails.
        searchFragment.listView.setVisibility(View.VISIBLE);
        searchFragment.progressBar.setVisibility(View.GONE);
        searchFragment.listView.onRefreshComplete();
        if(searchFragment.context != null) ToastUtils.ToastMessage(searchFragment.context, error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.e("\u641c\u7d22\u77e5\u8bc6\u7c7b\u6587\u7ae0\u5217\u8868", result.toString());
        searchFragment.loading = false;
        if (result != null) {
            searchFragment.hideKeyboard();
            TreasureBeanPage treasureBeanPage = TreasureBeanPage.fromObject(result);
            searchFragment.adapter.setTreasureContent(treasureBeanPage);
            searchFragment.listView.onRefreshComplete();
            // Unlike the other lists, the mode here follows this page's size rather than isMore.
            // If the page has any items, pull-up stays on for another page; an empty page disables
            // pulling.
            if(treasureBeanPage.getBeanArrayList().size() > 0) {
                searchFragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                searchFragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            searchFragment.page++;
            searchFragment.listView.setVisibility(View.VISIBLE);
            searchFragment.progressBar.setVisibility(View.GONE);
            ArrayList arrayList = treasureBeanPage.getBeanArrayList();
            // A null or empty list toasts the no-results text and sets hasResults to false. For
            // example, a second page with 0 items sets it to false even after a first page that
            // had results.
            if(arrayList == null || arrayList.size() <= 0) {
                ToastUtils.ToastMessage(searchFragment.context, searchFragment.getResources().getString(R.string.treasure_search_result));
                searchFragment.hasResults = false;
            } else {
                searchFragment.hasResults = true;
            }
        }
    }
}
