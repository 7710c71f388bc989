/*
 * Receives the result of the article-data request started by StudyFragment.loadData, hides the
 * loading overlay, and turns the "type" string under the "d" object into tag beans. Parsed beans
 * are cached and pushed into the fragment's pager adapter and tab indicator through its
 * package-private fields.
 */
package com.mirelor.study;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.bean.SortTagBean;

import org.json.JSONException;
import org.json.JSONObject;

class ArticalDataCallback implements DataCallback<JSONObject> {
    final StudyFragment fragment;

    ArticalDataCallback(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String errMsg) {
        Log.e("StudyFragment", "errMsg-----------------" + errMsg);
        // Failures only log and hide the overlay, so tags already shown from the cache stay in
        // place.
        fragment.messageHandler.sendEmptyMessage(fragment.hideLoadingWhat);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // With no activity captured, nothing happens, not even hiding the overlay.
        if(null!=fragment.activity){
            fragment.messageHandler.sendEmptyMessage(fragment.hideLoadingWhat);
            if (null != result) {

                try {
                    // getJSONObject throws JSONException when "d" is absent or not an object, so
                    // that case ends in the catch below.
                    JSONObject resultJson = result.getJSONObject("d");
                    if (null != resultJson) {
                        String all = resultJson.optString("type");
                        if (!StringUtils.isEmpty(all)) {
                            fragment.tagBeans = SortTagBean.fromJSONArray(all);
                            if (null != fragment.tagBeans) {
                                // The raw string is cached only after it parsed into a non-null
                                // list, so loadCachedTags later reads a string known to yield
                                // beans.
                                fragment.cacheUtils.writeCacheString(all, CacheType.StudyIndicatorTag);
                                fragment.pagerAdapter.setListAndTitleBeans(fragment.tagBeans);
                                fragment.tabIndicator.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            } else {
                ToastUtils.ToastMessage(fragment.activity, R.string.no_more_data);
            }
        }

    }
}
