/*
 * Lazily creates one shared parser, ignoring the context passed in; its addSmileySpans returns the
 * given text unchanged.
 */
package com.app.widget;

import android.content.Context;

/**
 * 表情解析：消息文字中的表情代码换成表情图
 */
public class SmileyParser {
    private static SmileyParser instance;

    public static synchronized SmileyParser getInstance(Context context) {
        if (instance == null) {
            instance = new SmileyParser();
        }
        return instance;
    }

    /**
     * 本应用没有表情代码表和表情图，文字原样返回
     */
    public CharSequence addSmileySpans(CharSequence text) {
        return text;
    }
}
