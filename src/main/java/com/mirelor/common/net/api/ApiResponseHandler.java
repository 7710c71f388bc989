/*
 * Copies a request's status code and body, or the result of onRequestFailed, into the owning
 * AsyncRequestClient. Each message is handled directly in sendMessage on the calling thread, so
 * these fields are set before the request call returns.
 */
package com.mirelor.common.net.api;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpResponse;

class ApiResponseHandler extends AsyncHttpResponseHandler {
	final ApiClient.AsyncRequestClient owner;

	ApiResponseHandler(ApiClient.AsyncRequestClient owner) {
		this.owner = owner;
	}

	@Override
	protected void sendMessage(Message msg) {
		handleMessage(msg);
	}

	@Override
	public void onStart() {
		// Resetting to 0 means a request that gets no response reports 0, not the previous
		// request's code.
		owner.statusCode = 0;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		owner.responseBody = owner.onRequestFailed(error, content);
	}

	@Override
	public void onSuccess(String content) {
		owner.responseBody = content;
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		owner.statusCode = response.getStatusLine().getStatusCode();
		super.sendResponseMessage(response);
	}
}
