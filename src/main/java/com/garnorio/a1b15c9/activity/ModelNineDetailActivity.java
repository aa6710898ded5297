/*
 * Shows a company, product or consult detail fetched from the data server by the id extra;
 * overridable methods supply the type, the favourites group name and the title. onCreate binds the
 * views and then calls queryDetail, whose callback fills name and aboutWe and starts the logo
 * download. doCollect and doShare read those fields, so they act on data only after the answer has
 * arrived. Subclasses change getTypeId, getTypeName and getHeadTitle rather than onCreate.
 */
package com.garnorio.a1b15c9.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.business.CollectModel;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.CollectUtil;
import com.garnorio.util.LocationInfo;
import com.garnorio.util.ThreeShareUtil;

import org.json.JSONObject;

/**
 * Detail of the company given by the "id" extra; the subclasses show products and consults.
 * Collect saves the item to the favourites, share hands its text to the share screen.
 */
public class ModelNineDetailActivity extends BaseActivity {

	/**
	 * name and aboutWe stay null until queryDetail's answer is parsed, and doCollect treats a
	 * non-null name as the sign that the detail has loaded.
	 */
	String id, name, aboutWe;
	TextView nameText, aboutWeText;
	ImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		id = getIntent().getStringExtra("id");
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		// getHeadTitle is called after setContentView, so an override may read intent extras or
		// string resources.
		headTitle.setText(getHeadTitle());
		nameText = (TextView) findViewById(R.id.company_name_tv);
		aboutWeText = (TextView) findViewById(R.id.company_intro_tv);
		logo = (ImageView) findViewById(R.id.company_logo_iv);
		queryDetail();
	}

	/** The item's type: 1 company, 2 and 3 product, 4 consult. */
	protected String getTypeId() {
		return "1";
	}

	/** The name of the type's group in the favourites. */
	protected String getTypeName() {
		return getStr(R.string.h_company_home);
	}

	protected String getHeadTitle() {
		return getStr(R.string.h_company_detail_home);
	}

	private void queryDetail() {
		RequestParams params = new RequestParams();
		params.put("method", "queryDetail");
		params.put("id", id);
		// The subclass's type goes into the request, so the same server method fetches every kind
		// of detail.
		params.put("typeId", getTypeId());
		DataApplication.getApp().getDataFun(this, params,
				new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String data) {
						try {
							// The answer must hold a "data" object with name, aboutWe and img. A
							// missing key throws and its message is toasted; if aboutWe is
							// missing, name has already been set, so collecting is allowed.
							JSONObject json = new JSONObject(data)
									.getJSONObject("data");
							name = json.getString("name");
							aboutWe = json.getString("aboutWe");
							nameText.setText(name);
							aboutWeText.setText(aboutWe);
							// img is a path that is appended to the image server URL.
							AndroidUtil.loadImage(logo,
									getStr(R.string.image_server_url)
											+ json.getString("img"));
						} catch (Exception e) {
							AndroidUtil.Message(ModelNineDetailActivity.this,
									e.getMessage());
						}
					}

					@Override
					public void onError(String msg) {
						AndroidUtil.Message(ModelNineDetailActivity.this, "数据加载失败");
					}
				});
	}

	// 收藏
	public void doCollect(View view) {
		// 详情加载后才能收藏
		if (name == null) {
			toast(getStr(R.string.loading));
			return;
		}
		// Rows are keyed by type id and item id, so collecting the same item again replaces its
		// row instead of adding a second one.
		CollectUtil.saveCollect(this, new CollectModel(getTypeId(),
				getTypeName(), id, name));
		toast("收藏成功!");
	}

	public void doShare(View view) {
		// The location may be null when none is known.
		ThreeShareUtil.shareContent(this, name + "," + aboutWe,
				LocationInfo.getlatlng(this), null);
	}
}
