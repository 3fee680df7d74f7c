// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: a pushed text message.
package com.tencent.android.tpush;

/**
 * Unlike XG's class, this one has no getTitle or getContent.
 */
public class XGPushTextMessage {
	private final String title;
	private final String content;
	private final String customContent;

	public XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	/** 自定义内容(JSON) */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
