/*
 * Builds the home screen: a pull-to-refresh list whose header holds an ad gallery and six tabs,
 * each of which opens another screen. onCreate must run addView, initData and initView in that
 * order, because initView reads the unit list and the activityInfo keys that initData loads. Entry
 * 0 of the unit list drives the ad gallery, and entry n+1 gives the target for function group n.
 * funList, parsed from the config XML, supplies the type id and title passed to that target.
 */
package com.garnorio.a1b15c9.activity;

import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.fun.AdImageFun;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;
import com.garnorio.xml.XMLPull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

	AdImageFun adImageFun;

	TextView layout_tab1, layout_tab2, layout_tab3, layout_tab4, layout_tab5,
			layout_tab6;

	/**
	 * Obtained in initData and recycled in onDestroy.
	 */
	TypedArray icons;// 图标数据

	/**
	 * Entries 2 and 3 are used as keys into each unit map: entry 2 for the target name given to
	 * AndroidUtil.getIntent, entry 3 for the ad image drawable.
	 */
	String[] activityInfo;

	int[] part_value;

	ArrayList<BaseFunBean> funList;

	View mainView;

	PullListView pullListView;

	List<Map<String, Object>> homeUnitList = new ArrayList<Map<String, Object>>();

	AdImageFun.IndexImageGallery imagesGa;

	LinearLayout pointLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home);
		this.addView();
		this.initData();
		this.initView();
	}

	/**
	 * 向pullList中添加碎片
	 */
	private void addView() {
		pullListView = (PullListView) this.findViewById(R.id.list_id);

		mainView = this.getLayoutInflater().inflate(R.layout.home_middle, null);
		// The inflated home_middle layout is added as the list header before any adapter is set.
		pullListView.addHeaderView(mainView);
		pullListView.setAdapter(null);
		pullListView.setOnRefreshListener(new TopOnRefreshListener(), true);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		imagesGa = (AdImageFun.IndexImageGallery) this
				.findViewById(R.id.home_image_gallery);
		pointLinear = (LinearLayout) this
				.findViewById(R.id.gallery_point_linear);

		// Entry 0 of the unit list gives both the screen the ad opens and its image, which is
		// converted from a Drawable to a Bitmap.
		adImageFun = new AdImageFun(HomeActivity.this, imagesGa, pointLinear,
				AndroidUtil.getIntent(HomeActivity.this,
						(String) homeUnitList.get(0).get(activityInfo[2])),
				AndroidUtil.drawableToBitmap((Drawable) homeUnitList.get(0)
						.get(activityInfo[3])));
		layout_tab1 = (TextView) this.findViewById(R.id.layout_tab1);
		layout_tab2 = (TextView) this.findViewById(R.id.layout_tab2);
		layout_tab3 = (TextView) this.findViewById(R.id.layout_tab3);
		layout_tab4 = (TextView) this.findViewById(R.id.layout_tab4);
		layout_tab5 = (TextView) this.findViewById(R.id.layout_tab5);
		layout_tab6 = (TextView) this.findViewById(R.id.layout_tab6);

		layout_tab1.setOnClickListener(this);
		layout_tab2.setOnClickListener(this);
		layout_tab3.setOnClickListener(this);
		layout_tab4.setOnClickListener(this);
		layout_tab5.setOnClickListener(this);
		layout_tab6.setOnClickListener(this);
	}

	private void initData() {
		icons = this.getResources().obtainTypedArray(R.array.h_product_icon);
		activityInfo = this.getResources().getStringArray(R.array.activity_info);
		part_value = this.getResources().getIntArray(R.array.part_value);
		// Fetched with part_value[1]; initView and doClickEvent index into the result.
		homeUnitList = DataApplication.getApp().getUnitList(part_value[1],
				HomeActivity.this);
		XmlResourceParser parser = getResources().getXml(R.xml.config);
		funList = XMLPull.pullXMLResolve(this, parser);
		this.doAnalysis(funList);
	}

	/**
	 * Visits every (group, item) pair of the parsed config and calls setSonViewInfo with the group
	 * and item indexes.
	 */
	private void doAnalysis(final ArrayList<BaseFunBean> funList) {
		for (int i = 0; i < funList.size(); i++) {
			for (int j = 0; j < funList.get(i).getBaseFunItem().size(); j++) {
				this.setSonViewInfo(i, j);
			}
		}
	}

	private void setSonViewInfo(int modeNum, int modeSubNum) {
	}

	/**
	 * Opens the screen named by unit entry num + 1 and passes item modeNum of function group num
	 * as typeId and title. For example, tab3 calls doClickEvent(0, 1): the target comes from unit
	 * entry 1 and the extras come from group 0, item 1.
	 */
	protected void doClickEvent(int num, int modeNum) {
		try {
			startActivity(AndroidUtil
					.getIntent(HomeActivity.this,
							(String) homeUnitList.get(num + 1).get(
									activityInfo[2]))
					.putExtra(
							"typeId",
							funList.get(num).getBaseFunItem()
									.get(modeNum).getTypeId())
					.putExtra("title",
							funList.get(num).getBaseFunItem()
									.get(modeNum).getName()));
		} catch (NumberFormatException e) {
			// Only NumberFormatException is caught; it is printed and no screen is opened.
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		icons.recycle();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_tab1:
			doClickEvent(0, 0);
			break;
		case R.id.layout_tab2:
			doClickEvent(1, 0);
			break;
		case R.id.layout_tab3:
			doClickEvent(0, 1);
			break;
		case R.id.layout_tab4:
			doClickEvent(0, 2);
			break;
		case R.id.layout_tab5:
			doClickEvent(2, 0);
			break;
		case R.id.layout_tab6:
			doClickEvent(3, 0);
			break;
		default:
			break;
		}
	}

	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Waits two seconds off the main thread, then ends the refresh in onPostExecute, which
			// runs on the main thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}
}
