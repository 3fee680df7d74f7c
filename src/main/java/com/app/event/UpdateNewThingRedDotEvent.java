package com.app.event;

/**
 * 更新动态红点
 */
public class UpdateNewThingRedDotEvent {
}
