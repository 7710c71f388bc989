/*
 * Volley error listener that shows a short toast with the message VolleyErrorHelper derives for
 * the error; callers get it through getDefaultErrListener.
 */
package com.mirelor.common.net.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DefaultErrorListener implements Response.ErrorListener {
	final Context context;

	DefaultErrorListener(Context context){
		this.context = context;
	}
	
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyErrorHelper.showErrorMessage(this.context, error);
    }
}
