/*
 * Registration form: the submit button checks user name, password, repeated password and the
 * agreement box in a fixed order and reports the first failure. Once all checks pass, it shows a
 * progress dialog and posts a "register" request. The agreement text is styled with one
 * highlighted part, and tapping it opens the agreement page in WebViewActivity.
 */
package com.garnorio.a1b15c9.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	EditText userName;
	EditText userpass;
	EditText rePass;
	Button submit;
	CheckBox cbUser;
	TextView tvUser;
	private ProgressDialog pd = null;
	boolean isAgreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
	}

	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.p_click_user_register_home));
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.VISIBLE);
		userName = (EditText) findViewById(R.id.user_name);
		userpass = (EditText) findViewById(R.id.user_pass);
		rePass = (EditText) findViewById(R.id.re_pass);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		cbUser = (CheckBox) findViewById(R.id.cb_user);
		tvUser = (TextView) findViewById(R.id.tv_xie);
		// The xie string is placed into the user_xie format and then highlighted.
		SpannableStringBuilder span = getSpannableStringBuilder(
				getStr(R.string.user_xie), getStr(R.string.xie));
		tvUser.setText(span);
		tvUser.setOnClickListener(click);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_xie:
				Intent intent = new Intent(RegisterActivity.this,
						WebViewActivity.class);
				// The URL is the data server address plus "?method=userXy&isPage=1&projectId=" and
				// the project id string.
				intent.putExtra("title", getStr(R.string.xie))
						.putExtra(
								"url",
								DataApplication.getApp().getDataHttp()
										+ "?method=userXy" + "&isPage=1&projectId="
										+ getString(R.string.projec_id));
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public SpannableStringBuilder getSpannableStringBuilder(String srcStr,
			String highLightStr) {
		String str = String.format(srcStr, highLightStr);
		SpannableStringBuilder srb = new SpannableStringBuilder(str);
		// The first occurrence is styled, so a highlight word that also appears earlier in the
		// text marks that earlier spot.
		int index = str.indexOf(highLightStr);
		ForegroundColorSpan fcolor = new ForegroundColorSpan(getResources()
				.getColor(R.color.u_blue));
		// Color, underline and bold all cover the same range; EXCLUSIVE_EXCLUSIVE keeps text
		// inserted at either edge outside the spans.
		srb.setSpan(fcolor, index, index + highLightStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		srb.setSpan(underlineSpan, index, index + highLightStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		srb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index,
				index + highLightStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return srb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String userNameStr = userName.getText().toString();
			String userpassStr = userpass.getText().toString();
			String rePassStr = rePass.getText().toString();
			String hold = getString(R.string.feedback_submit_load);
			// Empty checks come before length checks, so an empty name reports "cannot be empty",
			// not the length rule; each failure focuses the field concerned.
			if (TextUtils.isEmpty(userNameStr)) {
				toast("用户名不能为空!");
				userName.requestFocus();
			} else if (TextUtils.isEmpty(userpassStr)) {
				toast("密码不能为空!");
				userpass.requestFocus();
			} else if (userNameStr.length() < 2 || userNameStr.length() > 20) {
				toast("用户名2-20位!");
				userName.requestFocus();
			} else if (userpassStr.length() < 6 || userpassStr.length() > 20) {
				toast("用户密码6-20位!");
				userpass.requestFocus();
			} else if (!rePassStr.equals(userpassStr)) {
				AndroidUtil.Message(this, "两次输入密码不一致!");
				userpass.requestFocus();
			} else if (!cbUser.isChecked()) {
				toast("请同意用户协议");
			} else {
				// pd is cancelled in both callbacks of registerSubmit.
				pd = new ProgressDialog(this);
				pd.setMessage(hold);
				pd.show();
				registerSubmit(userNameStr, userpassStr);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * param[0] is the user name and param[1] the password, in the order onClick passes them.
	 */
	private void registerSubmit(String... param) {
		RequestParams params = new RequestParams();
		params.put("method", "register");
		params.put("username", param[0]);
		params.put("password", param[1]);
		DataApplication.getApp().PostData(this, params, new AndroidCallBack.HttpCallback() {

			@Override
			public void onBack(String data) {
				// The response body is not inspected; any answer reaching onBack shows the success
				// message.
				try {
					AndroidUtil.Message(RegisterActivity.this, "注册成功");
					// A one-second wait leaves the message visible before the screen closes.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (Exception e) {
							}
							finish();
						}
					}).start();
				} catch (Exception e) {
					AndroidUtil.Message(RegisterActivity.this, e.getMessage());
				} finally {
					pd.cancel();
				}
			}

			@Override
			public void onError(String msg) {
				pd.cancel();
				AndroidUtil.Message(RegisterActivity.this, msg);
			}
		});
	}
}
