/*
 * Applies the result of a favorite toggle to StudyArticalDetailActivity. On status -200 it flips
 * the article's saved flag and moves the save count by one. It then hands the article to
 * recommandManager, refreshes the button, toast and count label, and records a RESULT_OK intent
 * with the article id under "did". Other statuses toast the "m" message, and errors toast the
 * error text.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class FavoriteCallback implements DataCallback<JSONObject> {
    final StudyArticalDetailActivity activity;
    final AppContext appContext;

    FavoriteCallback(StudyArticalDetailActivity activity, AppContext appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    @Override
    public void onError(String message) {
        ToastUtils.ToastMessage(this.appContext, message);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // This stays 0 unless the article ended up unsaved, so the "did" extra holds the article
        // id only after a removal and 0 after a save.
        int did = 0;
        if (result != null) {
            if (result.optInt("s") == -200) {
                this.activity.article.setIsSave(!this.activity.article.isSave());
                // The flag is flipped first, so the count follows the new state: a count of 5
                // becomes 6 when the article is now saved and 4 when it is now unsaved.
                this.activity.article.setSave(this.activity.article.isSave() ? this.activity.article.getSave() + 1 : this.activity.article.getSave() - 1);
                this.activity.recommandManager.updateData(this.activity.article);
                this.activity.updateFavoriteButton(this.activity.article);
                ToastUtils.ToastMessage(this.appContext, this.activity.getResources().getString(this.activity.article.isSave() ? R.string.success_favorite : R.string.cancel_favorite));
                this.activity.favoriteCountTextView.setText(this.activity.getString(R.string.favorite, new Object[]{Integer.valueOf(this.activity.article.getSave())}));
                Bundle bundle = this.activity.extras;
                // Report the id of an article that was removed from favorites
                if (!this.activity.article.isSave()) {
                    did = Integer.parseInt(this.activity.article.getDid());
                }
                bundle.putInt("did", did);
                Intent intent = this.activity.getIntent();
                intent.putExtras(this.activity.extras);
                // The result is set but the activity keeps running.
                this.activity.setResult(Activity.RESULT_OK, intent);
                return;
            }
            ToastUtils.ToastMessage(this.appContext, result.optString("m"));
        }
    }
}
