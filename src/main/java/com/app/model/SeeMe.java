/*
 * Wraps the profile of one user who viewed the current user's page.
 */
package com.app.model;

/**
 * 看过我的人
 */
public class SeeMe {
	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}
}
