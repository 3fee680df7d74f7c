/*
 * Request to fetch a push message by ID, with a background flag and extra parameters. The
 * background flag is an int here, with 1 for background, while RecordXGRegisterRequest holds its
 * background value as a String.
 */
package com.app.model.request;

public class GetPushMsgRequest {
	/** 是否后台 1:后台 0:前台 */
	private int background;
	/** 推送消息ID */
	private String pushMsgId;
	/** 附加参数 */
	private String extra;

	public GetPushMsgRequest(int background, String pushMsgId, String extra) {
		this.background = background;
		this.pushMsgId = pushMsgId;
		this.extra = extra;
	}

	public int getBackground() {
		return background;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	public String getPushMsgId() {
		return pushMsgId;
	}

	public void setPushMsgId(String pushMsgId) {
		this.pushMsgId = pushMsgId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
