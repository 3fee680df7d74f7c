package com.app.event;

/**
 * 刷新消息列表
 */
public class RefreshMsgBoxEvent {
}
