/*
 * Holds the like state entries as a list of PraiseState objects kept by reference.
 */
package com.app.model.response;

import com.app.model.PraiseState;

import java.util.ArrayList;

public class UpdatePraiseNumResponse {
	/** 点赞状态列表 */
	private ArrayList<PraiseState> listState;

	public ArrayList<PraiseState> getListState() {
		return listState;
	}

	public void setListState(ArrayList<PraiseState> listState) {
		this.listState = listState;
	}
}
