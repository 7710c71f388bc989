/*
 * Handles the reply to an article statistics request for StudyArticalDetailActivity. On a status
 * of -200 it copies the comment count and save count from the "d" object into the activity's field
 * and article, then refreshes both count labels. Errors are ignored.
 */
package com.mirelor.study.act;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleStatsCallback implements DataCallback<JSONObject> {
    final StudyArticalDetailActivity activity;

    ArticleStatsCallback(StudyArticalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // A null result or any other status leaves the shown counts untouched.
            if (result == null || result.optInt("s") != -200) {
                return;
            }
            JSONObject data = result.getJSONObject("d");
            if (!StringUtils.isEmpty(data.toString())) {
                // optInt gives 0 when the field is absent, so a missing count shows as 0.
                this.activity.commentCount = data.optInt("comment_count");
                this.activity.commentCountTextView.setText(this.activity.getString(R.string.comment_count, new Object[]{Integer.valueOf(this.activity.commentCount)}));
                int save = data.optInt("save");
                this.activity.article.setSave(save);
                this.activity.favoriteCountTextView.setText(this.activity.getString(R.string.favorite, new Object[]{Integer.valueOf(this.activity.article.getSave())}));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
