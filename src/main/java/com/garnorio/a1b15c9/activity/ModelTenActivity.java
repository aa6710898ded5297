/*
 * Lists the products of one city in pages and opens a product's detail on tap; the screen title
 * and city id come from the launching intent. getProductList sends a page request through
 * DataApplication. Its callback appends rows to list, updates sum from the reported total and
 * removes the footer. Scrolling to the end asks for the next page, and pulling down from the top
 * clears list and reloads page 1. loading is non-null while a request is awaited, and it also
 * decides which answer is accepted.
 */
package com.garnorio.a1b15c9.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.adapter.CompanyListAdapter;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelTenActivity extends BaseActivity {

	CompanyListAdapter listAdapter;
	ArrayList<Map<String, Object>> list;
	PullListView pullListView;
	private View footer;
	int page = 1;
	int pageSize = 10;
	/**
	 * Stays 0 until the first answer reports a total; the refresh handler uses it to decide
	 * whether to show the footer.
	 */
	int sum;
	String search = "";
	/**
	 * Never changed here: doImageView passes it on as is, while product requests send a fixed type
	 * instead.
	 */
	String typeId = "";
	String cityId = "", title = "";
	boolean isLastRow = false;
	// the request whose answer is awaited
	AndroidCallBack.HttpCallback loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);
		// initData must run first, because initView builds the adapter from list and sets the
		// title from the intent.
		initData();
		initView();
	}

	private void initView() {
		ImageView header = (ImageView) findViewById(R.id.back_btn);
		header.setVisibility(View.VISIBLE);
		ImageView imageButton = (ImageView) findViewById(R.id.image_button);
		imageButton.setVisibility(View.VISIBLE);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(title);
		pullListView = (PullListView) findViewById(R.id.listview);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);
		footer = this.getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);
		listAdapter = new CompanyListAdapter(this, list);
		pullListView.setAdapter(listAdapter);
		getProductList();
	}

	private void initData() {
		list = new ArrayList<Map<String, Object>>();
		// getStringExtra yields null when an extra is missing, replacing the empty defaults.
		cityId = getIntent().getStringExtra("cityId");
		title = getIntent().getStringExtra("title");
	}

	public void doImageView(View view) {
		// Opens the query screen with type false and the current typeId.
		startActivity(new Intent(this, QueryActivtity.class).putExtra("type",
				false).putExtra("typeId", typeId));
	}

	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					list.clear();
					page = 1;
					// The footer is removed first so it is never attached twice, then added back
					// only if the last known total was above zero.
					pullListView.removeFooterView(footer);
					if (sum > 0)
						pullListView.addFooterView(footer);
					getProductList();
					// This shows the cleared list at once; rows for the new request arrive through
					// the callback.
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE: {
				// The last position includes the footer row, so reaching it means the end of the
				// loaded rows and requests the next page, unless a page is loading or all rows
				// are in.
				if (loading == null && list.size() < sum
						&& pullListView.getLastVisiblePosition() == (pullListView
								.getCount() - 1)) {
					// Example: with sum 23 and 10 rows loaded, page becomes 2. After page 3 adds
					// rows 21 to 23, list.size() equals sum and the footer is removed.
					page++;
					getProductList();
				}
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
			}
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Pull-to-refresh is armed only while the first item is at the top.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						false);
			}
		}
	};

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			try {
				// Header rows are subtracted to map the position onto list. A bad index or missing
				// id is caught, so nothing opens, and the detail screen always receives typeId
				// "3".
				int size = pullListView.getHeaderViewsCount();
				Intent intent = new Intent(ModelTenActivity.this,
						ModelTenDetailActivity.class);
				intent.putExtra("id", list.get(position - size).get("id")
						.toString());
				intent.putExtra("typeId", "3");
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	};

	private void getProductList() {
		RequestParams params = new RequestParams();
		// Sends page and pageSize as strings, the fixed product type and the city id from the
		// intent. Each call replaces loading, so any earlier answer is dropped.
		params.put("method", "queryProductList");
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("queryStr", search);
		params.put("typeId", "420");
		params.put("cityId", cityId);
		DataApplication.getApp().getDataFun(ModelTenActivity.this, params,
				loading = new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String json) {
						// the answer to a request that a newer one replaced is dropped
						if (loading != this)
							return;
						// Clearing loading before parsing lets the scroll handler ask for more
						// pages even if parsing fails.
						loading = null;
						try {
							JSONObject object = new JSONObject(json);
							// A non-numeric amount throws NumberFormatException, which the general
							// catch turns into a message; rows already added stay in list.
							sum = Integer.parseInt(object.getString("amount"));
							JSONArray rootJson = new JSONArray(
									object.optString("data"));
							for (int i = 0; i < rootJson.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("id", rootJson.optJSONObject(i)
										.optString("productId"));
								map.put("img", "" + rootJson.getJSONObject(i)
										.optString("logoimg"));
								map.put("aboutWe",
										rootJson.getJSONObject(i).optString(
												"introduction"));
								map.put("name", rootJson.getJSONObject(i)
										.optString("productname"));
								list.add(map);
							}
							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AndroidUtil.Message(ModelTenActivity.this,
									e.getMessage());
						} finally {
							// Runs after every accepted answer, whether parsing succeeded or not.
							pullListView.removeFooterView(footer);
						}
					}

					@Override
					public void onError(String msg) {
						// Only an error for the current request clears loading, shows the failure
						// message and hides the footer.
						if (loading != this)
							return;
						loading = null;
						AndroidUtil.Message(ModelTenActivity.this, "数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}
}
