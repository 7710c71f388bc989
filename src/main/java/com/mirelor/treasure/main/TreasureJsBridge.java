package com.mirelor.treasure.main;

import android.content.Context;

/**
 * The object the content page reaches as "dnuApp".
 */
class TreasureJsBridge {
    final TreasureContentActivity activity;
    final Context context;

    TreasureJsBridge(TreasureContentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
