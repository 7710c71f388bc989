/*
 * Counts one read of the shown article locally. It raises the read count by one, marks the article
 * read, hands it to recommandManager and rewrites the read-count label, so a count of 10 shows as
 * 11.
 */
package com.mirelor.study.act;

import com.mirelor.R;

class ReadCountIncrementRunnable implements Runnable {
    final StudyArticalDetailActivity activity;

    ReadCountIncrementRunnable(StudyArticalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.article.setRead(this.activity.article.getRead() + 1);
        this.activity.article.setIsRead(true);
        this.activity.recommandManager.updateData(this.activity.article);
        this.activity.readCountTextView.setText(this.activity.getString(R.string.read, new Object[]{Integer.valueOf(this.activity.article.getRead())}));
    }
}
