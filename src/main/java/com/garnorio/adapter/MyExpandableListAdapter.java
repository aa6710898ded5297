/*
 * Shows the favourites as an expandable list. Each group entry supplies a type name, and the
 * childList entry at the same index holds that type's saved items. The two lists are paired by
 * position, so childList needs at least as many entries as groupList. Group and child views reuse
 * convertView and set only their one text through text().
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;
import com.garnorio.business.CollectModel;

import java.util.List;

/**
 * The favourites' groups (types) and their items; a group whose child list is null has none.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CollectModel> groupList;
	private List<List<CollectModel>> childList;

	public MyExpandableListAdapter(Context context, List<CollectModel> groupList,
			List<List<CollectModel>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CollectModel> children = childList.get(groupPosition);
		// A null entry counts as zero children, so the group still shows but has no rows.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here, so this relies on childPosition being below
		// getChildrenCount, which is 0 for a null list.
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which shift when rows move, and hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return text(R.layout.my_collect_group, R.id.collect_group, convertView,
				parent, groupList.get(groupPosition).getTypeName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return text(R.layout.my_collect_item, R.id.mc_item_tv, convertView,
				parent, childList.get(groupPosition).get(childPosition)
						.getObjectName());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive clicks.
		return true;
	}

	/**
	 * Serves both view kinds: it inflates layout only when there is nothing to reuse, then sets
	 * the text of the view with the given id.
	 */
	private View text(int layout, int id, View convertView, ViewGroup parent,
			String text) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layout, parent,
					false);
		((TextView) convertView.findViewById(id)).setText(text);
		return convertView;
	}
}
