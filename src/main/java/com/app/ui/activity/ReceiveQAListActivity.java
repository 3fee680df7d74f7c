/*
 * Reuses the message-box list for QA letters; only the title and the box filter differ.
 */
package com.app.ui.activity;

import com.app.model.MsgBox;

/**
 * 收到的问答信件：有问答消息的消息盒子
 */
public class ReceiveQAListActivity extends ReceiveNewThingListActivity {

	@Override
	protected String getTitleName() {
		return "问答信件";
	}

	@Override
	protected boolean isShow(MsgBox box) {
		return box.getQAMsgCount() > 0 || box.getItemType() == MsgBox.RECEIVE_MESSAGE_QA_ITEM;
	}
}
