/*
 * Turns a list of maps into rows that show a name, a text and a logo loaded from the image server.
 * getView reuses a row view when one is offered, so it resets every field, including a placeholder
 * logo, before it requests the new row's image.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidUtil;

import java.util.List;
import java.util.Map;

/**
 * Rows of companies or products, maps of id, img, aboutWe and name: the logo, name and text.
 */
public class CompanyListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public CompanyListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_list_item, parent, false);
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.company_name_tv))
				.setText((String) map.get("name"));
		((TextView) convertView.findViewById(R.id.company_intro_tv))
				.setText((String) map.get("aboutWe"));
		ImageView logo = (ImageView) convertView
				.findViewById(R.id.company_logo_iv);
		// The placeholder is set first so that a reused row does not show the previous row's logo
		// while the new one loads; loadImage's tag check then drops the older download.
		logo.setImageResource(R.drawable.jdyd_logo);
		// A map without "img" gives the base URL followed by "null".
		AndroidUtil.loadImage(logo, context.getString(R.string.image_server_url)
				+ map.get("img"));
		return convertView;
	}
}
