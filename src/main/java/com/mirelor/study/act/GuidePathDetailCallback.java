/*
 * Loads a study guide path for StudyGuidePathActivity. On status -200 it reads the "info" object
 * into the activity's title, thumbnail and footer fields, sets the title and loads the header
 * image. It then caches and parses the "content" array. Errors are only logged.
 */
package com.mirelor.study.act;

import android.util.Log;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GuidePathDetailCallback implements DataCallback<JSONObject> {
    final StudyGuidePathActivity activity;
    /**
     * This is the key under which the content array is cached, together with the active user's sn.
     */
    final String cacheKey;

    GuidePathDetailCallback(StudyGuidePathActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onError(String message) {
        Log.d("jdoe", message);
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("s") == -200) {
            try {
                JSONObject data = result.getJSONObject("d");
                if (data != null) {
                    JSONObject info = data.getJSONObject("info");
                    if (info != null) {
                        // getString throws if any of these keys is missing, and the catch then
                        // skips the rest of the block, including the content handling.
                        this.activity.subjectTitle = info.getString("catalog_name");
                        this.activity.titleThumb = info.getString("title_thumb");
                        this.activity.footTitle = info.getString("foot_title");
                        this.activity.setTitle(this.activity.subjectTitle);
                        NetClientProvider.getClient(this.activity.appContext).loadImage(this.activity.headImage, this.activity.titleThumb, 0, 0);
                    }
                    JSONArray group = data.optJSONArray("content");
                    if (group != null) {
                        String groupJson = group.toString();
                        // Only rewrite the cache and rebuild the list when the content changed
                        if (!groupJson.equals(this.activity.cacheJson)) {
                            // The footer title was read from info earlier in this call, so
                            // parseGroups gets the value from this same response when info was
                            // present.
                            this.activity.cacheManager.writeCacheString(groupJson, CacheType.StudyGuideDetails, this.cacheKey, this.activity.appContext.getActiveUser().getSn());
                            this.activity.parseGroups(group, this.activity.footTitle);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
