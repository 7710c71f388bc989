/*
 * Receives the reply to a book-list request and, only when field s is -200, hands array d to
 * DataSync.saveBooks, which replaces the stored books. Error strings are logged under
 * BookListTrace and JSON errors printed.
 */
package com.mirelor.data.sync;

import android.content.Context;
import android.util.Log;

import com.mirelor.common.net.client.DataCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookListCallback implements DataCallback<JSONObject> {

    final Context context;

    BookListCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onError(String errorString) {
        Log.d("BookListTrace", errorString);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        try {
            if (jo.getInt("s") == -200) {
                DataSync.saveBooks(jo.getJSONArray("d"), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
