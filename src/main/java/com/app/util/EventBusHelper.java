/*
 * Wraps greenrobot EventBus's default instance, so every register, unregister and post made
 * through it uses one shared bus.
 */
package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * 应用内唯一的事件总线
 */
public class EventBusHelper {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
