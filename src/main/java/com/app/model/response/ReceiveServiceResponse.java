/*
 * Carries a single 1/0 success flag that defaults to 0, failure.
 */
package com.app.model.response;

public class ReceiveServiceResponse {
	/** 是否成功 1:成功 0:失败 */
	private int isSucceed;

	public int getIsSucceed() {
		return isSucceed;
	}

	public void setIsSucceed(int isSucceed) {
		this.isSucceed = isSucceed;
	}
}
