/*
 * Retry button handler: hides the failure layout, shows the list again and puts the list into its
 * refreshing state, so a new load can begin.
 */
package com.mirelor.doctor.information.main;

import android.view.View;

 class ArticleListRetryListener implements View.OnClickListener {

    final DoctorArticleListActivity articleatctivity;

    ArticleListRetryListener(DoctorArticleListActivity activity) {
        this.articleatctivity =activity;

    }

    @Override
    public void onClick(View view) {
        articleatctivity.failedLayout.setVisibility(View.INVISIBLE);
        articleatctivity.listView.setVisibility(View.VISIBLE);
        articleatctivity.listView.setRefreshing();
    }
}
