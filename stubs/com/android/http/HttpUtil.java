/*
 * Stand-in for the async HTTP client library's HttpUtil (not served by any registry): the
 * request runs over HttpURLConnection off the main thread, and the handler is called on the
 * main thread. An error status fails with the answer's text as message.
 */
package com.android.http;

import android.os.Handler;
import android.os.Looper;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {

	public static void get(String url, RequestParams params,
			JsonHttpResponseHandler handler) {
		request(url + "?" + params, null, handler);
	}

	public static void post(String url, RequestParams params,
			JsonHttpResponseHandler handler) {
		request(url, params.toString(), handler);
	}

	private static void request(final String url, final String form,
			final JsonHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		handler.onStart(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject response = new JSONObject(read(url, form));
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(response);
							handler.onFinish(url);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e);
							handler.onFinish(url);
						}
					});
				}
			}
		}).start();
	}

	private static String read(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn
					.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			if (status >= 400)
				throw new IOException(body.toString("UTF-8"));
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
