/*
 * Holds the list of QaInfo entries for the sign-up questions, in list order.
 */
package com.app.model.response;

import com.app.model.QaInfo;

import java.util.ArrayList;

public class GetRegisterQAResponse {
	/** 注册问答列表 */
	private ArrayList<QaInfo> qaList;

	public ArrayList<QaInfo> getQaList() {
		return qaList;
	}

	public void setQaList(ArrayList<QaInfo> qaList) {
		this.qaList = qaList;
	}
}
