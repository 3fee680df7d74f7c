/*
 * Maps one reply message to the yy_new_reply_msg table keyed by id, with a flag marking whether it
 * is still new.
 */
package com.app.model;

import com.yy.util.db.annotation.sqlite.Id;
import com.yy.util.db.annotation.sqlite.Table;

/**
 * 新回复消息
 */
@Table(name = "yy_new_reply_msg")
public class NewReplyMsg {
	/** 消息ID */
	@Id(column = "id")
	private String id;
	/** 是否新消息 */
	private boolean newMsg;

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}
}
