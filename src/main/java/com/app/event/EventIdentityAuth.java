/*
 * Exposes the verified real name and card number as public mutable fields.
 */
package com.app.event;

/**
 * 身份认证完成
 */
public class EventIdentityAuth {
	public String srealName;
	public String cardNo;

	public EventIdentityAuth(String srealName, String cardNo) {
		this.srealName = srealName;
		this.cardNo = cardNo;
	}
}
