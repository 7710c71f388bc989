package com.mirelor.stubserver;

/** One path of the server: reads the request, uses the state, and answers. */
public interface Route {
    Reply handle(Req req, ServerState state) throws ApiError;
}
