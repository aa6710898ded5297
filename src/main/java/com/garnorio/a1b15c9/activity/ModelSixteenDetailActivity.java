/*
 * Shows one job posting, whose id arrives as the "id" extra from the job list, and lets the user
 * call or share it. initData binds the views and issues queryJobInfoList. Its handler fills the
 * text views and keeps company name, title and phone in fields. doShare and the phone button read
 * those fields, so until a response arrives they hold null.
 */
package com.garnorio.a1b15c9.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.LocationInfo;
import com.garnorio.util.ThreeShareUtil;
import com.garnorio.util.UserSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelSixteenDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set only by a successful response; used to build the share text and the dial URI.
	 */
	String id, name, title, tphone;
	TextView company_name, position, phone, education, work_time, remark;
	ImageView layoutPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruitment_detail);
		initData();
	}

	private String mobile = "";

	public void initData() {
		id = getIntent().getStringExtra("id");
		ImageView header = (ImageView) findViewById(R.id.back_btn);
		header.setVisibility(View.VISIBLE);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("招聘详情");
		layoutPhone = (ImageView) findViewById(R.id.layoutPhone);
		company_name = (TextView) findViewById(R.id.company_name);
		position = (TextView) findViewById(R.id.position);
		phone = (TextView) findViewById(R.id.phone);
		education = (TextView) findViewById(R.id.education);
		work_time = (TextView) findViewById(R.id.work_time);
		remark = (TextView) findViewById(R.id.remark);
		layoutPhone.setOnClickListener(this);
		queryJobInfoList();
	}

	public void queryJobInfoList() {
		RequestParams params = new RequestParams();
		params.put("method", "queryJobInfoList");
		params.put("projectId", getStr(R.string.projec_id));
		params.put("platformId", getStr(R.string.platform_id));
		// The posting id comes from the intent extra and is sent as jobinfoId.
		params.put("jobinfoId", id);
		HttpUtil.get(getStr(R.string.data_server_url), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart(String url) {
						System.out.println("======" + url);
						showProgressDialog();
					}

					@Override
					public void onSuccess(JSONObject response) {
						try {
							// The data field holds JSON text that is parsed again into an object.
							// A missing key throws JSONException, which leaves later views
							// unfilled and shows the error message; values set before it remain.
							JSONObject rootJson = new JSONObject(response
									.getString("data"));
							name = rootJson.getString("companyname");
							company_name.setText(name);
							title = rootJson.getString("title");
							position.setText(title);
							tphone = rootJson.getString("phone");
							phone.setText(tphone);
							work_time
									.setText(rootJson.getString("yearsOfworking"));
							// The description arrives as HTML and is rendered through
							// Html.fromHtml.
							remark.setText(Html.fromHtml(rootJson
									.getString("description")));
							education.setText(rootJson.getString("education"));
						} catch (JSONException e) {
							AndroidUtil.Message(ModelSixteenDetailActivity.this,
									e.getMessage());
						}
					}

					@Override
					public void onFinish(String url) {
						// The progress dialog opened in onStart is closed on finish or on failure.
						removeProgressDialog();
					}

					@Override
					public void onFailure(Throwable error) {
						removeProgressDialog();
					}
				});
	}

	@Override
	public void doBack(View view) {
		this.finish();
	}

	public void doShare(View view) {
		SharedPreferences sp = UserSharedPreferences.initConfig(this);
		String url = sp.getString("url", "");
		// With no stored url, getString returns the "" default, so a fixed site link is used
		// instead.
		if ("".equalsIgnoreCase(url)) {
			url = "http://www.app-site.example";
		}
		// The share text joins name, title, phone and a pointer to the app and link. If pressed
		// before the response, string concatenation writes null for the unset fields.
		ThreeShareUtil.shareContent(
				this,
				(name + "," + title + "," + tphone + "," + "详情见"
						+ getStr(R.string.app_name) + "客户端：" + url),
				LocationInfo.getlatlng(this), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutPhone:
			// ACTION_CALL dials tphone at once instead of opening the dialer, and the platform
			// requires the call-phone permission for it.
			Intent callit = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ tphone));
			startActivity(callit);
			break;

		default:
			break;
		}
	}
}
