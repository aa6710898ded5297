/*
 * Opens the app-private preferences file named config; every call returns the preferences of that
 * same name.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class UserSharedPreferences {

	public static SharedPreferences initConfig(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
}
