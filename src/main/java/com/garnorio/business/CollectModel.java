package com.garnorio.business;

/**
 * A favourite: its type (the group it is in and the group's name) and the item.
 */
public class CollectModel {

	/**
	 * For the group entries of CollectUtil.queryGroupAllInfo, objectId and objectName are null and
	 * only the type fields are set.
	 */
	private String typeId;
	private String typeName;
	private String objectId;
	private String objectName;

	public CollectModel(String typeId, String typeName, String objectId,
			String objectName) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.objectId = objectId;
		this.objectName = objectName;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}
}
