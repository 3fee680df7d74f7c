package com.app.event;

/**
 * 刷新消息页广告
 */
public class RefreshMsgBoxAdvertEvent {
}
