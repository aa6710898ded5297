/*
 * Stand-in for the async HTTP client library's JsonHttpResponseHandler (not served by any
 * registry): HttpUtil calls it on the main thread.
 */
package com.android.asynchttp;

import org.json.JSONObject;

public class JsonHttpResponseHandler {

	public void onStart(String url) {
	}

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFinish(String url) {
	}
}
