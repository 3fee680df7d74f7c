/*
 * Wraps one row's map of Yuanfen entries; setter and getter pass the same map instance, so changes
 * through either are shared.
 */
package com.app.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 缘分列表的一行，两个会员，key为memberMode1/memberMode2
 */
public class AdapterModeMember implements Serializable {
	private static final long serialVersionUID = 726354333192362505L;
	private HashMap<String, Yuanfen> itemMap;

	public HashMap<String, Yuanfen> getItemMap() {
		return itemMap;
	}

	public void setItemMap(HashMap<String, Yuanfen> itemMap) {
		this.itemMap = itemMap;
	}
}
