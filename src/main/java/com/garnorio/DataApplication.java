/*
 * Holds the process-wide application instance, a guest user with an empty id, and the data server
 * address read from string resources. Screens send GET or POST requests to that one address
 * through HttpUtil, and handler turns the JSON answer or the failure into calls on the
 * HttpCallback's string methods. getUnitList builds the home screen's unit maps from parallel
 * resource arrays. getApp returns null until onCreate has run, so callers need the application to
 * have started first.
 */
package com.garnorio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The application: the data server's requests and the units of each part.
 */
public class DataApplication extends Application {

	private static DataApplication app;

	// 没有登录界面，用户为游客
	private static User user = new User("");

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static DataApplication getApp() {
		return app;
	}

	public static User getUser_2() {
		return user;
	}

	public String getDataHttp() {
		return getString(R.string.data_server_url);
	}

	/**
	 * The units of a part, each a map under the activity_info keys: id, name, screen class name
	 * and image.
	 */
	public List<Map<String, Object>> getUnitList(int part, Context context) {
		// The list comes back empty for every part other than 1.
		List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
		// 只有首页（part 1）的单元
		if (part != 1)
			return units;
		Resources res = context.getResources();
		String[] keys = res.getStringArray(R.array.activity_info);
		String[] ids = res.getStringArray(R.array.home_id);
		String[] names = res.getStringArray(R.array.home_name);
		String[] activities = res.getStringArray(R.array.home_activity);
		TypedArray icons = res.obtainTypedArray(R.array.home_icon);
		// The arrays are read at the index of ids, so names, activities and home_icon need at
		// least as many entries as ids, and activity_info needs at least four keys; shorter arrays
		// throw.
		for (int i = 0; i < ids.length; i++) {
			Map<String, Object> unit = new HashMap<String, Object>();
			unit.put(keys[0], ids[i]);
			unit.put(keys[1], names[i]);
			unit.put(keys[2], activities[i]);
			unit.put(keys[3], icons.getDrawable(i));
			units.add(unit);
		}
		// The TypedArray is released only after every drawable has been read, and it must not be
		// used after this.
		icons.recycle();
		return units;
	}

	// GET 请求
	public void getDataFun(Context context, RequestParams params,
			AndroidCallBack.HttpCallback callback) {
		// context is not used, and every request goes to the same URL; params alone choose what
		// the server does, for example method=queryDetail.
		HttpUtil.get(getDataHttp(), params, handler(callback));
	}

	// POST 请求
	public void PostData(Context context, RequestParams params,
			AndroidCallBack.HttpCallback callback) {
		HttpUtil.post(getDataHttp(), params, handler(callback));
	}

	private JsonHttpResponseHandler handler(
			final AndroidCallBack.HttpCallback callback) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// The whole JSON object is passed on as text, so callers parse it again, for
				// example to read its "data" object.
				callback.onBack(response.toString());
			}

			@Override
			public void onFailure(Throwable error) {
				// Throwable.getMessage can return null, so onError may receive null.
				callback.onError(error.getMessage());
			}
		};
	}

	public static class User {
		private final String userId;

		User(String userId) {
			this.userId = userId;
		}

		public String getUserId() {
			return userId;
		}
	}
}
