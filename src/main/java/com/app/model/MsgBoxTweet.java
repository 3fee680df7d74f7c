package com.app.model;

/**
 * 消息盒子里的新动态
 */
public class MsgBoxTweet {
}
