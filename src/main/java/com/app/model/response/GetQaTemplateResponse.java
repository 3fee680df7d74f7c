/*
 * Holds the list of QaTemplate entries; the getter returns the stored list itself, so edits to it
 * change this response.
 */
package com.app.model.response;

import com.app.model.QaTemplate;

import java.util.ArrayList;

public class GetQaTemplateResponse {
	/** QA模板列表 */
	private ArrayList<QaTemplate> listTemplate;

	public ArrayList<QaTemplate> getListTemplate() {
		return listTemplate;
	}

	public void setListTemplate(ArrayList<QaTemplate> listTemplate) {
		this.listTemplate = listTemplate;
	}
}
