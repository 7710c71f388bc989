/*
 * Turns a food search reply into StorageBean rows and hands them to the search fragment. It passes
 * null instead when the request fails, the status is not success, or the list is empty. Every path
 * that reaches the fragment clears searchStarted, which lets the scroll listener request another
 * page. Each non-empty page adds its size to loadedTotal. The key and fromNet given at
 * construction go back unchanged, so the fragment can tell which search the results belong to.
 */
package com.mirelor.study.fragments;

import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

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
        fragment.showSearchResults(key, null, fromNet);
        fragment.searchStarted = false;
        Logger.e(fragment.logTag, (new StringBuilder("数据加载失败 - loadedTotal = ")).append(fragment.loadedTotal).toString());
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // Once the activity is finishing, the callback returns without touching the fragment, so
        // searchStarted stays set.
        if (fragment.activity.isFinishing()) return;

        // optInt gives 0 for a missing status, so a reply without one is handled as a failure. The
        // server message is shown only when it is non-empty.
        if (jsonobject.optInt("s") != -200) {
            String message = jsonobject.optString("m");
            if (!TextUtils.isEmpty(message))
                ToastUtils.ToastMessage(fragment.context, message);
            fragment.showSearchResults(key, null, fromNet);
            fragment.searchStarted = false;
            return;
        }

        JSONArray list = jsonobject.optJSONObject("d").optJSONArray("list");
        if (list != null && list.length() != 0) {
            ArrayList beans = new ArrayList();
            // loadedTotal counts loaded items: two pages of 10 give 20.
            fragment.loadedTotal = fragment.loadedTotal + list.length();
            Logger.e(fragment.logTag, (new StringBuilder("数据加载完成 - loadedTotal = ")).append(fragment.loadedTotal).append(", key = ").append(key).toString());
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                StorageBean bean = new StorageBean();
                bean.setDid(item.optInt("did"));
                bean.setName(item.optString("name"));
                String imageUrl = item.optString("image_url");
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://"))
                    imageUrl = (new StringBuilder("http://")).append(imageUrl).toString();
                bean.setImageurl(imageUrl);
                bean.setUnit(item.optString("unit"));
                bean.setStandards(item.optString("unit"));
                bean.setCalories(item.optString("calories"));
                bean.setStarnum(item.optInt("star_num"));
                // Every bean is marked as type 1 and as network data. setCalories100gStr is given
                // the context only after the other fields are filled.
                bean.setType(1);
                bean.setNetData(true);
                bean.setCalories100gStr(fragment.context);
                beans.add(bean);
            }

            fragment.showSearchResults(key, beans, fromNet);
        } else {
            fragment.showSearchResults(key, null, fromNet);
        }
        fragment.searchStarted = false;
    }
}
