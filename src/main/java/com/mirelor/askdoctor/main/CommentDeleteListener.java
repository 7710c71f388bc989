/*
 * Reacts to a deleted comment by decrementing the detail screen's comment counters and pushing the
 * new total into the question item and a refresh broadcast. It then rewrites the per-question
 * comment cache from the adapter's current items. It reads and mutates the activity's fields
 * directly.
 */
package com.mirelor.askdoctor.main;

import com.mirelor.R;
import com.mirelor.askdoctor.main.adapter.UserCommentAdapter;
import com.mirelor.askdoctor.main.bean.UserCommentResult;

class CommentDeleteListener implements UserCommentAdapter.DelItemListener {
    final QuestionDetailActivity activity;

    CommentDeleteListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelSucess(int position) {
        // Both counters must be at least one, so a delete reported while either is already zero
        // changes nothing and the counts never go negative.
        if (activity.commentNum >= 1 && activity.commentTotal >= 1) {
            activity.commentNum--;
            activity.commentTotal--;
            activity.commentView.setText(activity.getResources().getString(R.string.ask_doctor_comments_format, activity.commentNum));
            activity.questionItem.setComments(activity.commentTotal);
            activity.setResultItem();

            activity.sendRefreshBroadcast();
            //更新数据
            if (activity.commentAdapter.getDatas() != null && !activity.commentAdapter.getDatas().isEmpty()) {
                UserCommentResult comments = new UserCommentResult();
                comments.setData(activity.commentAdapter.getDatas());
                // The cache key is the question id followed by "COMMENT_CACHEFILE", the same key
                // the comment loader writes for page one.
                activity.cacheManager.writeCacheString(activity.gson.toJson(comments), activity.questionItem.getId() + "COMMENT_CACHEFILE");
            } else {
                // With no items left, the cache entry is overwritten with an empty string and the
                // empty view is shown.
                activity.cacheManager.writeCacheString("", activity.questionItem.getId() + "COMMENT_CACHEFILE");
                activity.showCommentEmpty(true);
            }
        }
    }
}
