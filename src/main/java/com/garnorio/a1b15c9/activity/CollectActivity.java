/*
 * Shows the user's saved items in an expandable list, one group per type id, and opens a detail
 * screen when an item is tapped. The database is opened in onStart and closed in onStop. onResume,
 * which Android runs after onStart, reads the groups and each group's items from that database and
 * rebuilds the adapter, so the list is refreshed whenever the screen comes back to the foreground.
 * The child lists are kept in the same order as the groups, which lets the click listener find the
 * tapped item by group and child position.
 */
package com.garnorio.a1b15c9.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;
import com.garnorio.adapter.MyExpandableListAdapter;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity{

	private ExpandableListView expandableListView;// 展开view
	/**
	 * Groups as returned by CollectUtil.queryGroupAllInfo; index i here matches index i in
	 * childList.
	 */
	private List<CollectModel> groupList;
	// Grouped items array
	private List<List<CollectModel>> childList;
	private MyExpandableListAdapter adapter;// 数据适配器
	
	private TextView tvTitle;
	private ImageView backImage;
	
	private DbDatabaseHelper helper;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_collect);
		this.initView();
	}

	private void initView() {
		backImage = (ImageView) this.findViewById(R.id.back_btn);
		backImage.setVisibility(View.VISIBLE);
		tvTitle=(TextView)this.findViewById(R.id.head_title);
		tvTitle.setText("我的收藏");
		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandablelist);
		expandableListView.setOnGroupClickListener(groupClickListener);
		expandableListView.setOnChildClickListener(childClickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Created on every start so that onResume gets a newly opened database after onStop closed
		// the previous one.
		helper = new DbDatabaseHelper(this);
		db = helper.getReadableDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		groupList = CollectUtil.queryGroupAllInfo(db);
		childList = new ArrayList<List<CollectModel>>();
		List<CollectModel> _list = null;
		List<CollectModel> childTemp = null;
		String typeId = null;
		// Builds one child list per group, in group order. Type ids "1" to "4" each get a copy of
		// the rows queried for that type; for any other type id childTemp stays null and null is
		// added, which keeps the indices of the two lists aligned.
		for (int i = 0; i < groupList.size(); i++) {
			childTemp = null;
			typeId = groupList.get(i).getTypeId();

			if ("1".equals(groupList.get(i).getTypeId())) {
				childTemp = new ArrayList<CollectModel>();

				_list = CollectUtil.queryContentInfo(db, typeId);

				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}

			} else if ("2".equals(groupList.get(i).getTypeId())) {
				childTemp = new ArrayList<CollectModel>();

				_list = CollectUtil.queryContentInfo(db, typeId);

				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}

			} else if ("3".equals(groupList.get(i).getTypeId())) {
				childTemp = new ArrayList<CollectModel>();

				_list = CollectUtil.queryContentInfo(db, typeId);

				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}

			} else if ("4".equals(groupList.get(i).getTypeId())) {
				childTemp = new ArrayList<CollectModel>();

				_list = CollectUtil.queryContentInfo(db, typeId);

				for (int j = 0; j < _list.size(); j++) {
					childTemp.add(_list.get(j));
				}

			}

			childList.add(childTemp);
		}

		// A new adapter is built on each resume instead of updating the old one, so items added or
		// removed on other screens show up here.
		this.adapter = new MyExpandableListAdapter(this, groupList, childList);
		expandableListView.setAdapter(adapter);
		// Expands every group so all saved items show without a tap; the group click listener
		// below swallows clicks, so the groups stay open.
		int groupCount = expandableListView.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}
	

	// 按下分组的时候，不做收缩和展开处理
	ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			return true;// 返回 false 调用收缩，返回 true 表示什么也不处理
		}
	};

	//点击子选项的时候
	ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			
			// The type id picks the detail screen: "1" opens the company detail, "2" and "3" share
			// the product detail and pass the type on, "4" also passes the item name.
			if ("1".equals(childList.get(groupPosition).get(childPosition).getTypeId())) {
				String cid=childList.get(groupPosition).get(childPosition).getObjectId();
				Intent intent=new Intent(CollectActivity.this,ModelNineDetailActivity.class);
				intent.putExtra("id", cid);
				startActivity(intent);
			} else if ("2".equals(childList.get(groupPosition).get(childPosition).getTypeId())) {
				String cid=childList.get(groupPosition).get(childPosition).getObjectId();
				Intent intent=new Intent(CollectActivity.this,ModelNineDetailProductActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("typeId", "2");
				startActivity(intent);
			} else if ("3".equals(childList.get(groupPosition).get(childPosition).getTypeId())) {
				String cid=childList.get(groupPosition).get(childPosition).getObjectId();
				Intent intent=new Intent(CollectActivity.this,ModelNineDetailProductActivity.class);
				intent.putExtra("id", cid);
				intent.putExtra("typeId", "3");
				startActivity(intent);
			} else if ("4".equals(childList.get(groupPosition).get(childPosition).getTypeId())) {
				String cid=childList.get(groupPosition).get(childPosition).getObjectId();
				String name=childList.get(groupPosition).get(childPosition).getObjectName();
				
				startActivity(new Intent(CollectActivity.this, ModelElevenDetailActivity.class)
				.putExtra("id", cid)
				.putExtra("name", name));
			}
			
			// Returns false, so the list's default child-click handling still runs after the
			// detail screen is started.
			return false;
		}
	};

	@Override
	public void doBack(View view) {
		CollectActivity.this.finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the open in onStart; db must not be used after this until the next onStart
		// replaces it.
		db.close();
	}
}
