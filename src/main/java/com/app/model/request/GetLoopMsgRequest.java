/*
 * Polling request for new messages: a poll type, 1 for foreground and 2 for background, plus the
 * last message box ID and time already received. The setters let one instance be advanced to the
 * newest ID and time between polls.
 */
package com.app.model.request;

public class GetLoopMsgRequest {
	/** 轮询类型 1:前台 2:后台 */
	private int type;
	/** 最后一条消息盒子ID */
	private String lastMsgBoxId;
	/** 最后一条消息时间 */
	private String lastTime;

	public GetLoopMsgRequest(int type, String lastMsgBoxId, String lastTime) {
		this.type = type;
		this.lastMsgBoxId = lastMsgBoxId;
		this.lastTime = lastTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLastMsgBoxId() {
		return lastMsgBoxId;
	}

	public void setLastMsgBoxId(String lastMsgBoxId) {
		this.lastMsgBoxId = lastMsgBoxId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
