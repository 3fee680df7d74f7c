/*
 * Exposes the verified phone number in a public field set by the constructor.
 */
package com.app.event;

/**
 * 手机认证完成
 */
public class EventPhoneAuth {
	public String phoneNumber;

	public EventPhoneAuth(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
