package com.garnorio.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Rows of the search: the same rows as CompanyListAdapter.
 */
public class QueryListAdapter extends CompanyListAdapter {

	/**
	 * Adds no behaviour; rows and data handling are CompanyListAdapter's.
	 */
	public QueryListAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}
}
