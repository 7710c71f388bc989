/*
 * Process-wide holder of one SharedPreferences file. It is built from the application context, so
 * passing an activity does not keep that activity alive. getValue returns null until setValue has
 * stored a value, and setValue writes in the background through apply.
 */
package com.mirelor.board.main.views;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公告数据的本地缓存：最近一次从服务器取到的公告 JSON
 */
class BoardDataStore {

    private static final String PREFS = "board_data";
    private static final String KEY = "notices";

    private static BoardDataStore instance;

    private final SharedPreferences prefs;

    private BoardDataStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static synchronized BoardDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new BoardDataStore(context);
        }
        return instance;
    }

    String getValue() {
        return prefs.getString(KEY, null);
    }

    void setValue(String json) {
        prefs.edit().putString(KEY, json).apply();
    }
}
