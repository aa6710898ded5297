/*
 * Base screen that gives subclasses short toasts, an empty-string check, a back handler that
 * finishes the screen, and at most one progress dialog at a time. showProgressDialog first
 * dismisses any dialog it still holds, so repeated calls never stack dialogs, and
 * removeProgressDialog does nothing when no dialog is shown.
 */
package com.garnorio.a1b15c9.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garnorio.a1b15c9.R;

/**
 * Common helpers of every screen.
 */
public class BaseActivity extends Activity {

	private ProgressDialog progressDialog;

	public String getStr(int id) {
		return getString(id);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True for null and for the empty string alike.
	 */
	public boolean isNull(String str) {
		return TextUtils.isEmpty(str);
	}

	// 标题栏返回按钮
	public void doBack(View view) {
		finish();
	}

	public void showProgressDialog() {
		removeProgressDialog();
		progressDialog = ProgressDialog.show(this, null, getStr(R.string.loading));
	}

	public void removeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * srcStr is a format pattern that takes highLightStr.
	 */
	public SpannableStringBuilder getSpannableStringBuilder(String srcStr,
			String highLightStr) {
		// String.format fills the %s in srcStr, so "Hi %s" with "x" gives "Hi x".
		return new SpannableStringBuilder(String.format(srcStr, highLightStr));
	}
}
