/*
 * Holds the users to list in a greeting popup, as UserBase entries kept by reference.
 */
package com.app.model.response;

import com.app.model.UserBase;

import java.util.ArrayList;

public class SayHiPopupDataResponse {
	/** 打招呼用户列表 */
	private ArrayList<UserBase> listUser;

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<UserBase> listUser) {
		this.listUser = listUser;
	}
}
