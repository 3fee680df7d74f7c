package com.app.event;

/**
 * 关闭顶部头条
 */
public class EventHeadMenuClose {
}
