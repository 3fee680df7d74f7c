/*
 * Holds the recommended users, as Search entries, for an exit recommendation; the list is null
 * until set.
 */
package com.app.model.response;

import com.app.model.Search;

import java.util.ArrayList;

public class GetExitRecommendResponse {
	/** 推荐用户列表 */
	private ArrayList<Search> listUser;

	public ArrayList<Search> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<Search> listUser) {
		this.listUser = listUser;
	}
}
