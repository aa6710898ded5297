/*
 * Shows a paged, searchable list of job postings fetched from the data server, and opens a
 * posting's detail screen on tap. queryJobList sends one page request, and its handler appends
 * rows to list, sets sum from the reported total and manages the loading footer. Scrolling to the
 * end requests the next page, while editing the search box or pulling down from the top clears
 * list and restarts at page 1. These paths share loading, page, sum and list: loading both blocks
 * new page requests and marks which response still counts.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelSixteenActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	ImageView btn_search;
	List<Map<String, Object>> list;
	PullListView listView;
	SimpleAdapter adapter;
	EditText searchInfo, searchText;
	View footer;
	boolean isLastRow = false;
	/**
	 * Page number for the next request; it starts at 1, is advanced only by the scroll handler and
	 * is reset to 1 by search and refresh.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Total row count from the server's amount field; compared with list.size() to decide whether
	 * more pages remain.
	 */
	int sum = 0;
	int count = 0;
	String search = "";
	// the request whose answer is awaited; answers to earlier ones are dropped
	JsonHttpResponseHandler loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personnel_recruitment);
		initData();
	}

	/**
	 * The first page is requested only after list, footer and adapter exist, because its handler
	 * uses all three.
	 */
	private void initData() {
		ImageView header = (ImageView) findViewById(R.id.back_btn);
		header.setVisibility(View.VISIBLE);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("人才招聘");
		list = new ArrayList<Map<String, Object>>();
		listView = (PullListView) findViewById(R.id.listview);
		footer = this.getLayoutInflater().inflate(R.layout.load, null);
		listView.addFooterView(footer);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		ivClear.setOnClickListener(click);
		searchInfo = (EditText) findViewById(R.id.search_et);
		searchInfo.addTextChangedListener(new TextChangedListener());
		// Each map also carries an id key that no view shows; the item click handler reads it.
		adapter = new SimpleAdapter(this, list,
				R.layout.personnel_recruitment_item, new String[] {
						"company_name", "position", "phone", "education",
						"work_time" }, new int[] { R.id.company_name,
						R.id.position, R.id.phone, R.id.education,
						R.id.work_time });
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ListOnItemClickListener());
		queryJobList(page, pageSize);
	}

	private class ListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header rows shift positions, so they are subtracted. Tapping the footer gives an
			// index equal to list.size(); get then throws, the exception is caught, and nothing
			// opens.
			int index=position-listView.getHeaderViewsCount();
			try {
				Intent intent = new Intent(ModelSixteenActivity.this,
						ModelSixteenDetailActivity.class);
				intent.putExtra("id", list.get(index).get("id")
						.toString());
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The parameters shadow the fields. Each call replaces loading, so once a newer request
	 * starts, the older request's handlers return early.
	 */
	private void queryJobList(int page, int pageSize) {
		RequestParams params = new RequestParams();
		params.put("method", "queryJobList");
		params.put("projectId", getStr(R.string.projec_id));
		params.put("platformId", getStr(R.string.platform_id));
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);
		params.put("queryStr", "" + search);
		HttpUtil.get(getStr(R.string.data_server_url), params,
				loading = new JsonHttpResponseHandler() {
					@Override
					public void onStart(String url) {
						System.out.println("===" + url);
					}

					@Override
					public void onSuccess(JSONObject response) {
						if (loading != this)
							return;
						try {
							sum = Integer.parseInt(response.getString("amount"));
							JSONArray rootJson = response.getJSONArray("data");
							// Example: amount 7 with pageSize 10 fits one page, so the footer goes
							// at once; amount 25 keeps it until the scroll handler sees all 25
							// rows.
							if (sum <= pageSize)
								listView.removeFooterView(footer);
							for (int i = 0; i < rootJson.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("company_name", rootJson
										.getJSONObject(i).getString(
												"companyname"));
								map.put("position", rootJson.getJSONObject(i)
										.getString("title"));
								map.put("phone", rootJson.getJSONObject(i)
										.getString("phone"));
								map.put("education", rootJson.getJSONObject(i)
										.getString("education"));
								map.put("work_time", rootJson.getJSONObject(i)
										.getString("yearsOfworking"));
								map.put("id", rootJson.getJSONObject(i)
										.getString("id"));
								list.add(map);
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							adapter.notifyDataSetChanged();
							AndroidUtil.Message(ModelSixteenActivity.this,
									e.getMessage());
						}
					}

					@Override
					public void onFinish(String url) {
						if (loading != this)
							return;
						// Clearing loading here is what lets the scroll handler ask for another
						// page.
						loading = null;
						if (sum <= pageSize)
							listView.removeFooterView(footer);

					}

					@Override
					public void onFailure(Throwable error) {
						// Only a failure of the current request hides the footer; a replaced
						// request's failure changes nothing.
						if (loading == this)
							listView.removeFooterView(footer);
					}
				});
	}

	private ImageView ivClear;
	/**
	 * Clearing the text fires afterTextChanged, which reloads the list without a filter.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_clear)
				searchInfo.getText().clear();
		}
	};

	class TextChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs on every edit, so each keystroke discards the loaded rows and starts a new
			// page-1 query.
			search = searchInfo.getText().toString();
			listView.removeFooterView(footer);
			list.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			// Here sum still holds the total from the previous search: the footer shows while
			// that search had more than a page.
			if (sum > pageSize)
				listView.addFooterView(footer);
			queryJobList(page, pageSize);
		}
	}

	@Override
	public void doBack(View view) {
		this.finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Pull-to-refresh is armed only while the first item is at the top; each scroll callback
		// passes a new listener object.
		if (firstVisibleItem == 0) {
			listView.setOnRefreshListener(new TopOnRefreshListener(), true);
		} else {
			listView.setOnRefreshListener(new TopOnRefreshListener(), false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE: {
			// Reaching the last position, which includes the footer row, counts as hitting the
			// bottom and triggers the next page, unless a page is loading or all rows are in.
			if (loading == null && list.size() < sum
					&& listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
				// Example: with sum 25 and 10 rows loaded, page becomes 2. Once page 3 brings the
				// count to 25, the equality check below removes the footer.
				page++;
				queryJobList(page, pageSize);
			}
			if (list.size() == sum) {
				listView.removeFooterView(footer);
			}
		}
		default:
			break;
		}
	}

	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Waits one second on a background thread; AsyncTask then runs onPostExecute on the UI
			// thread, where the list views may be touched.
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
					// Here list still holds the rows from before the clear on the next line; a
					// footer still attached is not added twice.
					if (list.size() <= pageSize && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footer);
					}
					list.clear();
					page = 1;
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					queryJobList(page, pageSize);
				}
			}.execute();
		}
	}
}
