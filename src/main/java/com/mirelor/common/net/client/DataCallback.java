/*
 * Receives a request's outcome: a string on failure, or the typed result on success.
 */
package com.mirelor.common.net.client;

public interface DataCallback<T> {
	
	public void onError(String result);
	
	public void onSuccess(T result);

}
