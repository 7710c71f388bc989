/*
 * Restarts the search from the first page with the text now in the search field, passing false as
 * the second argument to search.
 */
package com.mirelor.study.act;

class SearchResetRunnable implements Runnable {
    final StudySearchActivity activity;

    SearchResetRunnable(StudySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.pageNumber = 1;
        this.activity.search(this.activity.searchInput.getText().toString(), false);
    }
}
