/*
 * Asks the server for the address of the rating page and shows that page in an embedded WebView.
 * The request is sent as soon as the view is set up. The success callback configures the WebView
 * before it loads the address.
 */
package com.garnorio.a1b15c9.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import org.json.JSONObject;

/**
 * 给予评分
 */
public class GiveMarkActivity extends BaseActivity {

	private WebView content;
	private ProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.give_mark);
		initView();
	}

	private void initView() {
		content = (WebView) this.findViewById(R.id.a_content);

		dialog = new ProgressDialog(this);
		dialog.setMessage(this.getStr(R.string.loading));

		TextView headTitle = (TextView) this.findViewById(R.id.head_title);
		headTitle.setText(this.getStr(R.string.m_remark_home));
		ImageView back = (ImageView) this.findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);

		this.GiveMarkFun();
	}

	// 给予评分
	private void GiveMarkFun() {
		RequestParams params = new RequestParams();
		params.put("method", "queryScoreAddress");
		params.put("typeVer", "1");
		DataApplication.getApp().getDataFun(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String str) {
				try {
					JSONObject json = new JSONObject(str);
					// The response's "data" field holds JSON as a string, so it is parsed a second
					// time before "scoreaddress" is read.
					JSONObject rootJson = new JSONObject(json.getString("data"));
					content.getSettings().setJavaScriptEnabled(true);
					// A plain WebViewClient keeps page navigation inside this WebView instead of
					// handing links to another app.
					content.setWebViewClient(new WebViewClient());
					content.getSettings().setDefaultTextEncodingName("UTF-8");
					String data = rootJson.getString("scoreaddress");
					try {
						content.loadUrl(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.cancel();
				} catch (Exception e) {
					// A malformed response or a missing field ends up here, and its message is
					// shown to the user.
					AndroidUtil.Message(GiveMarkActivity.this, e.getMessage());
				}
			}

			@Override
			public void onError(String e) {
				AndroidUtil.Message(GiveMarkActivity.this, "数据加载失败");
			}
		});
	}

}
