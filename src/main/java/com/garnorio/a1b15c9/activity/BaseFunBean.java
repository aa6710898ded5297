package com.garnorio.a1b15c9.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of config.xml: its items.
 */
public class BaseFunBean {

	/**
	 * Starts empty; XMLPull adds the group's items in document order.
	 */
	private List<BaseFunItem> baseFunItem = new ArrayList<BaseFunItem>();

	public List<BaseFunItem> getBaseFunItem() {
		return baseFunItem;
	}
}
