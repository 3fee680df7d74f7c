package com.app.event;

/**
 * 显示顶部头条
 */
public class EventHeadMenuShow {
}
