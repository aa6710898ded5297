package com.garnorio.a1b15c9.activity;

/**
 * An item of config.xml: the type the screen shows and its title.
 */
public class BaseFunItem {

	/**
	 * Either field is null when its attribute is absent from the item tag.
	 */
	private String typeId;
	private String name;

	public BaseFunItem(String typeId, String name) {
		this.typeId = typeId;
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}
}
