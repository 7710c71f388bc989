package com.mirelor.data.facade;

import android.os.Handler;

/**
 * The evaluation page's handler, bound to the main looper when the page is created.
 */
class SuggestHandler extends Handler {
    final DataSuggest activity;

    SuggestHandler(DataSuggest activity) {
        this.activity = activity;
    }
}
