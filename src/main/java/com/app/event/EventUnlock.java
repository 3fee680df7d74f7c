package com.app.event;

/**
 * 解锁成功
 */
public class EventUnlock {
}
