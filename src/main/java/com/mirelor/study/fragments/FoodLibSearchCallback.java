package com.mirelor.study.fragments;

import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one page of search results into StorageBean items for the fragment.
 */
class FoodLibSearchCallback implements DataCallback<JSONObject> {
    final String key;
    final boolean fromNet;
    final FoodLibSearchFragment fragment;

    FoodLibSearchCallback(FoodLibSearchFragment fragment, String key, boolean fromNet) {
        this.fragment = fragment;
        this.key = key;
        this.fromNet = fromNet;
    }

    @Override
    public void onError(String s) {
        ToastUtils.ToastMessage(fragment.context, s);
        // Errors still report null results, and searchStarted is cleared so the scroll listener
        // can request again.
        fragment.showSearchResults(key, null, fromNet);
        fragment.searchStarted = false;
        Logger.e(fragment.logTag, (new StringBuilder("数据加载失败 - loadedTotal = ")).append(fragment.currentPage).toString());
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // Replies that arrive while the activity is finishing are dropped.
        if (fragment.activity.isFinishing()) return;

        // Any status other than -200 shows the server message "m" when present and reports no
        // results.
        if (jsonobject.optInt("s") != -200) {
            String s = jsonobject.optString("m");
            if (!TextUtils.isEmpty(s))
                ToastUtils.ToastMessage(fragment.context, s);
            fragment.showSearchResults(key, null, fromNet);
            fragment.searchStarted = false;
            return;
        }

        JSONArray jsonarray = jsonobject.optJSONObject("d").optJSONArray("list");
        if (jsonarray != null && jsonarray.length() != 0) {
            ArrayList arraylist = new ArrayList();
            // currentPage counts loaded items, not pages: two pages of 10 give 20.
            fragment.currentPage = fragment.currentPage + jsonarray.length();
            Logger.e(fragment.logTag, (new StringBuilder("数据加载完成 - loadedTotal = ")).append(fragment.currentPage).append(", key = ").append(key).toString());
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                StorageBean storagebean = new StorageBean();
                storagebean.setDid(jsonobject1.optInt("did"));
                storagebean.setName(jsonobject1.optString("name"));
                String s1 = jsonobject1.optString("image_url");
                if (!TextUtils.isEmpty(s1) && !s1.startsWith("http://") && !s1.startsWith("https://"))
                    s1 = (new StringBuilder("http://")).append(s1).toString();
                storagebean.setImageurl(s1);
                storagebean.setUnit(jsonobject1.optString("unit"));
                storagebean.setStandards(jsonobject1.optString("unit"));
                storagebean.setCalories(jsonobject1.optString("calories"));
                storagebean.setStarnum(jsonobject1.optInt("star_num"));
                storagebean.setType(1);
                storagebean.setNetData(true);
                storagebean.setCalories100gStr(fragment.context);
                arraylist.add(storagebean);
            }

            fragment.showSearchResults(key, arraylist, fromNet);
        } else {
            fragment.showSearchResults(key, null, fromNet);
        }
        // Cleared after both non-empty and empty result lists, re-enabling paging.
        fragment.searchStarted = false;
    }
}
