/*
 * Base Volley request that carries form parameters and a User-Agent header and leaves response
 * parsing to subclasses; parsed results go straight to the success listener.
 */
package com.mirelor.common.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mirelor.app.AppContext;

import java.util.HashMap;
import java.util.Map;

public abstract class MirelorBaseRequest<T> extends Request<T> {
	
    /** listener */
    private final Response.Listener<T> listener;

    /**
     * Returned by getParams, from which Volley builds the POST body; null means the request has no
     * body.
     */
    private Map<String, String> params;
	
    public MirelorBaseRequest(int method, String url, Map<String, String> params,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        
    }
    
    @Override
    protected void deliverResponse(T response) {
    	// listener must be non-null, because it is called without a check.
    	listener.onResponse(response);
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call and holds only User-Agent.
        Map<String, String> headers = new HashMap<String, String>();
        
        headers.put("User-Agent", AppContext.USER_AGENT);
        return headers;
    }
    
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
    
    
    @Override
    abstract protected Response<T> parseNetworkResponse(NetworkResponse response);
    
}
