/*
 * Receives the reply to a user bookshelf request and, when field s is -200, turns each entry of
 * array d into a BookShelf and inserts it through BookDataManager. Error strings are only logged.
 */
package com.mirelor.data.sync;

import android.content.Context;
import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.study.book.bean.BookShelf;
import com.mirelor.study.book.db.BookDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BookShelfCallback implements DataCallback<JSONObject> {

    final String userId;
    final Context context;

    BookShelfCallback(String userId, Context context) {
        super();
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void onError(String errorString) {
        Log.d("BookShelfTrace", errorString);
    }

    @Override
    public void onSuccess(JSONObject o) {
        try {
            if (o.getInt("s") == -200) {
                JSONArray array = o.getJSONArray("d");
                // A JSONException on any entry ends the loop, and the entries before it stay
                // inserted.
                for (int i = 0; i < array.length(); i++) {
                    BookShelf book = BookShelf.fromJSON(array.getJSONObject(i));
                    // The user id comes from the constructor and replaces whatever fromJSON set,
                    // so every inserted row belongs to the requesting user.
                    book.setUserId(userId);
                    BookDataManager.getInstance(context).insertBooktoShelf(book);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
