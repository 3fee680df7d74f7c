/*
 * Wraps the list of type strings sent with a topic list request, kept by reference.
 */
package com.app.model.request;

import java.util.ArrayList;

public class TopicListRequest {
	/** 类型列表 */
	private ArrayList<String> types;

	public TopicListRequest(ArrayList<String> types) {
		this.types = types;
	}

	public ArrayList<String> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
}
