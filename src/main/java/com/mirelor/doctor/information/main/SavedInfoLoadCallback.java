/*
 * Applies the saved-article list response to DoctorInfoSaveActivity. It clears the loading flag,
 * hides the progress layout, and then either rebuilds the list on the first page or appends later
 * pages. pageIndex counts the pages loaded, and only the first page's raw JSON array is written to
 * the Article_Favorite_Doc cache.
 */
package com.mirelor.doctor.information.main;

import android.util.Log;
import android.view.View;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.bean.ArticleListWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

 class SavedInfoLoadCallback implements DataCallback<JSONObject> {
      final DoctorInfoSaveActivity savefile;

      SavedInfoLoadCallback(DoctorInfoSaveActivity activity){
          this.savefile = activity;
      }

    @Override
    public void onError(String error) {
                savefile.listView.onRefreshComplete();
                savefile.loading = false;
                ToastUtils.ToastMessage(savefile.appContext, error);
                savefile.progressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(JSONObject obj) {
        savefile.loading = false;
            savefile.listView.onRefreshComplete();
            //加载成功
            Log.i("Collect", obj.toString());
            savefile.progressLayout.setVisibility(View.GONE);
            savefile.listView.setVisibility(View.VISIBLE);
            // Only status s equal to -200 is applied; any other status leaves the list as it is.
            if (obj != null && obj.optInt("s") == -200) {
                JSONArray array = obj.optJSONArray("d");
                if (array.length() > 0) {
                    ArticleListWrapper wrapper = ArticleListWrapper.fromObject(array);
                    if (wrapper != null) {
                        savefile.pageIndex++;
                        // pageIndex is raised before the test, so 0 becomes 1 on the first page,
                        // which clears the list and builds an adapter with no header; later pages
                        // append.
                        if (savefile.pageIndex == 1) {
                            savefile.articles.clear();
                            savefile.articles.addAll(wrapper.getArticleList());
                            savefile.adapter = new ArticleListAdapter(savefile, savefile.articles, null, false);
                            savefile.listView.setAdapter(savefile.adapter);
                            //缓存数据
                            savefile.cacheUtil.writeCacheString(array.toString(), CacheType.Article_Favorite_Doc);
                        } else {
                            savefile.articles.addAll(wrapper.getArticleList());
                            savefile.adapter.notifyDataSetChanged();
                        }
                        // After any non-empty page, both pull-down refresh and pull-up load-more
                        // are enabled.
                        savefile.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // An empty array shows the empty text when nothing has loaded yet; after at
                    // least one page it only shows a no-more-data toast.
                    if (savefile.pageIndex == 0) {
                        savefile.listView.setVisibility(View.GONE);
                        savefile.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.ToastMessage(savefile, "没有更多数据了");
                    }
                }
            }
    }
}
