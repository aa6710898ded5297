/*
 * Searches a server list of companies or products page by page and shows it in a pull-to-refresh
 * list, with a footer view that appears while more rows may load. Intent extras choose the company
 * or product query and the typeId. Typing restarts the search, scrolling to the end loads the next
 * page, and pulling down reloads page 1 after a one-second pause. Each JSON row is copied into a
 * map with the keys id, img, aboutWe and name, so both kinds share one adapter. The `loading`
 * field holds the callback of the newest request, and answers to replaced requests are ignored.
 */
package com.garnorio.a1b15c9.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.adapter.QueryListAdapter;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询
 */
public class QueryActivtity extends BaseActivity {
	PullListView pullListView;

	/**
	 * 1-based page number; reset to 1 by a new search or refresh, and incremented only by the
	 * scroll listener.
	 */
	int page = 1;
	int pageSize = 10;
	String search = "";
	String typeId = "";
	/**
	 * Total row count from the last answer's "amount"; compared with list.size() to decide whether
	 * more pages exist.
	 */
	int sum;
	EditText searchInfo;
	private ImageView ivClear;
	View footer;

	boolean isLastRow = false;
	/**
	 * Read from the "type" extra, default true; picks the query method, the JSON field names and
	 * the detail screen.
	 */
	boolean typeIsCompany = true;

	ArrayList<Map<String, Object>> list;
	QueryListAdapter listAdapter;
	static final String typeValue = "1";

	// productId,logoimg,introduction,productname
	String[] productArray = { "productId", "logoimg", "introduction",
			"productname" };

	// id,img,aboutWe,name
	String[] companyArray = { "id", "img", "aboutWe", "name" };

	/**
	 * Set on every request to companyArray or productArray; its order must match the keys id, img,
	 * aboutWe, name filled in onBack, e.g. for products "productname" is stored under "name".
	 */
	String[] funArray = null;

	// the request whose answer is awaited
	AndroidCallBack.HttpCallback loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query);
		initData();
		initView();
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.head_title);
		tvTitle.setText(getStr(R.string.h_search_home));
		ImageView backBTN = (ImageView) findViewById(R.id.back_btn);
		backBTN.setVisibility(View.VISIBLE);
		pullListView = (PullListView) findViewById(R.id.plistview);

		// The adapter gets the same list instance that later clear() and add() calls change, so
		// notifyDataSetChanged is enough to redraw.
		listAdapter = new QueryListAdapter(this, list);
		pullListView.setOnScrollListener(scrollListener);
		pullListView.setOnItemClickListener(listItemClickListener);

		searchInfo = (EditText) findViewById(R.id.search_et);
		searchInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clear button, which starts a search with an
				// empty string.
				search = searchInfo.getText().toString();
				searchlist();
			}
		});

		ivClear = (ImageView) findViewById(R.id.iv_clear);
		ivClear.setOnClickListener(onClickListener);

		footer = getLayoutInflater().inflate(R.layout.load, null);
		pullListView.addFooterView(footer);
		pullListView.setAdapter(listAdapter);

		getProductList();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		typeIsCompany = getIntent().getBooleanExtra("type", true);
		typeId = getIntent().getStringExtra("typeId");

		list = new ArrayList<Map<String, Object>>();

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_clear:
				searchInfo.getText().clear();
				break;
			default:
				break;
			}
		}
	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Pull-to-refresh is enabled only while the first row is at the top.
			if (firstVisibleItem == 0) {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						true);
			} else {
				pullListView.setOnRefreshListener(new TopOnRefreshListener(),
						false);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The count includes the footer. Reaching the last position when scrolling stops
				// requests the next page, unless a page is loading or all rows are in.
				if (loading == null && list.size() < sum
						&& pullListView.getLastVisiblePosition() == (pullListView
								.getCount() - 1)) {
					page++;
					getProductList();
				}
				// When all rows are loaded the footer goes; this also holds when both are 0.
				if (list.size() == sum) {
					pullListView.removeFooterView(footer);
				}
				break;
			default:
				break;
			}
		}

	};

	private void searchlist() {
		pullListView.removeFooterView(footer);
		list.clear();
		listAdapter.notifyDataSetChanged();
		page = 1;
		// sum still holds the total from the previous search at this point: the footer shows
		// while that search had more than a page.
		if (sum > pageSize) {
			pullListView.addFooterView(footer);
		}
		// The new request replaces `loading`, so an older page still in flight is dropped when it
		// answers.
		getProductList();
	}

	/**
	 * 获取产品列表
	 */
	private void getProductList() {
		RequestParams params = new RequestParams();
		if (typeIsCompany) {
			params.put("method", "queryCompanyList");
			funArray = companyArray;
		} else {
			params.put("method", "queryProductList");
			funArray = productArray;
		}
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("queryStr", search);
		params.put("typeId", typeId);

		// The callback is stored in `loading` in the call itself, before any answer can arrive.
		DataApplication.getApp().getDataFun(this, params,
				loading = new AndroidCallBack.HttpCallback() {
					@Override
					public void onBack(String data) {
						// the answer to a request that a newer one replaced is dropped
						if (loading != this)
							return;
						loading = null;
						try {
							JSONObject json = new JSONObject(data);
							// A non-numeric or missing "amount" throws here and is reported by the
							// catch below.
							sum = Integer.parseInt(json.getString("amount"));
							// "data" is read as a string and parsed again as an array; a missing
							// key gives an empty string, which fails to parse.
							JSONArray jarray = new JSONArray(json.optString("data"));

							// Rows are appended, so page 2 follows page 1; clearing is left to
							// searchlist and refresh.
							for (int i = 0; i < jarray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();

								// id,img,aboutWe,name
								map.put("id", jarray.optJSONObject(i)
										.optString(funArray[0]));

								map.put("img", ""
										+ jarray.getJSONObject(i).optString(
												funArray[1]));

								map.put("aboutWe", jarray.getJSONObject(i)
										.optString(funArray[2]));

								map.put("name", jarray.getJSONObject(i)
										.optString(funArray[3]));

								list.add(map);
							}

							listAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							AndroidUtil.Message(QueryActivtity.this,
									e.getMessage());
						} finally {
							// The footer is removed after every answer, whether it parsed or not.
							pullListView.removeFooterView(footer);
						}

					}

					@Override
					public void onError(String msg) {
						if (loading != this)
							return;
						loading = null;
						AndroidUtil
								.Message(QueryActivtity.this, "数据加载失败");
						pullListView.removeFooterView(footer);
					}
				});
	}

	/**
	 * 初始化滑动的下拉刷新操作
	 */
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			// The sleep runs off the main thread; onPostExecute then resets and reloads on the
			// main thread.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// 让页面暂停一秒看到刷新效果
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
					pullListView.removeFooterView(footer);
					// sum still comes from the last answer, so the footer returns only if the
					// previous query found rows.
					if (sum > 0) {
						// 就是代表有数据
						pullListView.addFooterView(footer);
					}
					getProductList();
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Positions count header views, e.g. with one header a click at position 1 opens
				// list row 0.
				int size = pullListView.getHeaderViewsCount();
				Intent intent;
				if (typeIsCompany) {
					intent = new Intent(QueryActivtity.this,
							ModelNineDetailActivity.class);
				} else {
					intent = new Intent(QueryActivtity.this,
							ModelNineDetailProductActivity.class);
					intent.putExtra("typeId", "3");
				}
				// Any exception, such as a click outside the list rows, is swallowed and nothing
				// opens.
				intent.putExtra("id", list.get(position - size).get("id")
						.toString());
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	};
}
