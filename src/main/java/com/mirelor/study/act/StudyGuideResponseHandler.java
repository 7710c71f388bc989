/*
 * Refreshes the study guide catalogue from the server. On a -200 reply it clears type -100 entries
 * from the RecommandManager. When the returned array differs from the activity's cached JSON, it
 * writes the new text to the cache and has the activity parse the catalogues into the same store.
 */
package com.mirelor.study.act;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.dao.RecommandManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StudyGuideResponseHandler implements DataCallback<JSONObject> {
    final StudyGuideActivity guideActivity;
    final RecommandManager cacheStore;

    StudyGuideResponseHandler(StudyGuideActivity guideActivity, RecommandManager cacheStore) {
        this.guideActivity = guideActivity;
        this.cacheStore = cacheStore;
    }

    @Override
    public void onError(String error) { }

    @Override
    public void onSuccess(JSONObject response) {
        if (response != null && response.optInt("s") == -200) {
            // Type -100 entries are deleted whenever the status matches, before parsing, even if
            // the data turns out unchanged or "d" is not an array.
            cacheStore.deleteBeanByType(-100);
            try {
                JSONArray d = response.getJSONArray("d");
                String arrayJson = d.toString();
                // The text comparison avoids rewriting the cache and re-parsing when the server
                // sends the same array as the cached copy.
                if (!arrayJson.equals(guideActivity.cacheJson)) {
                    guideActivity.cacheManager.writeCacheString(arrayJson, CacheType.StudyGuideCatagory);
                    guideActivity.parseCatalogs(d, cacheStore);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
