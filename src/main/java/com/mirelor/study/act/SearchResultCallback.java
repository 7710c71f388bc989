/*
 * Processes one page of search results for StudySearchActivity. Every outcome first ends the
 * pull-to-refresh and hides the progress. On status -200, when the input still matches key, it
 * merges the "list" articles into articleResults without duplicates and advances pageNumber after
 * a full page. It then shows either the article list or the food, drug and article sections.
 * showEmptyTip decides whether a no-result toast appears.
 */
package com.mirelor.study.act;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.bean.RecommandBean;

import java.util.ArrayList;

import org.json.JSONObject;

class SearchResultCallback implements DataCallback<JSONObject> {
    final StudySearchActivity activity;
    final boolean showEmptyTip;
    final String key;

    SearchResultCallback(StudySearchActivity activity, boolean showEmptyTip, String key) {
        this.activity = activity;
        this.showEmptyTip = showEmptyTip;
        this.key = key;
    }

    @Override
    public void onError(String message) {
        this.activity.listResult.onRefreshComplete();
        this.activity.hideProgress();
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.listResult.onRefreshComplete();
        this.activity.hideProgress();
        if (result == null) {
            // A null result gives a toast only when the tip was requested and nothing is listed
            // yet.
            if (this.showEmptyTip && this.activity.articleResults.size() == 0) {
                ToastUtils.ToastMessage(this.activity.activity, R.string.no_search_result);
            }
        } else if (result.optInt("s") == -200) {
            // The input changed while the request was running; the result is stale
            if (!this.key.equals(this.activity.searchInput.getText().toString())) {
                // The result view is refreshed for the sent key, but the response is dropped, so
                // articleResults and pageNumber stay unchanged.
                this.activity.updateResultView(this.key, this.showEmptyTip);
                return;
            }
            JSONObject jsonObject = result.optJSONObject("d");
            if (jsonObject != null) {
                String jsonString = jsonObject.optString("list");
                // An empty page keeps the results already listed, so a later page that returns
                // nothing does not clear earlier pages.
                if (jsonObject.optJSONArray("list").length() == 0) {
                    this.activity.showArticleResults(this.activity.articleResults, false);
                    this.activity.updateResultView(this.key, this.showEmptyTip);
                    if (this.showEmptyTip) {
                        ToastUtils.ToastMessage(this.activity.activity, R.string.no_search_result);
                        return;
                    }
                    return;
                }
                // Only the first page replaces earlier results; later pages append to them.
                if (this.activity.pageNumber == 1) {
                    this.activity.articleResults.clear();
                }
                ArrayList<RecommandBean> list = RecommandBean.fromJSONArray(jsonString);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        RecommandBean bean = list.get(i);
                        // contains relies on the bean's equals, so a bean already present from an
                        // earlier page is skipped.
                        if (!this.activity.articleResults.contains(bean)) {
                            this.activity.articleResults.add(bean);
                        }
                    }
                    // A full page means there may be more results to load
                    if (list.size() >= 20 && this.activity.inSearch) {
                        this.activity.pageNumber++;
                    }
                }
                // This branch is reached when the parsed list was null or empty and no earlier
                // results remain.
                if (this.activity.articleResults == null || this.activity.articleResults.size() <= 0) {
                    this.activity.showFoodResults(this.activity.foodResults, true);
                    this.activity.showDrugResults(this.activity.drugResults, false);
                    this.activity.showArticleResults(this.activity.articleResults, false);
                    this.activity.updateResultView(this.key, this.showEmptyTip);
                    if (this.showEmptyTip) {
                        ToastUtils.ToastMessage(this.activity.activity, R.string.no_search_result);
                        return;
                    }
                    return;
                }
                // The category layout gives way to the result list.
                this.activity.classesLayout.setVisibility(View.GONE);
                this.activity.listResult.setVisibility(View.VISIBLE);
                // In search mode only the articles are redrawn; otherwise the food, drug and
                // article sections are all redrawn.
                if (this.activity.inSearch) {
                    this.activity.showArticleResults(this.activity.articleResults, true);
                    this.activity.updateResultView(this.key, this.showEmptyTip);
                    return;
                }
                this.activity.showFoodResults(this.activity.foodResults, true);
                this.activity.showDrugResults(this.activity.drugResults, false);
                this.activity.showArticleResults(this.activity.articleResults, false);
                this.activity.updateResultView(this.key, this.showEmptyTip);
            }
        }
    }
}
