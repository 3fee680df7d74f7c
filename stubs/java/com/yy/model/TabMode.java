/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.model;

import android.support.v4.app.Fragment;

/**
 * 底部标签：id、图标、文字、文字颜色、对应的 Fragment、是否默认选中
 */
public class TabMode {
    /** 标签 id */
    private int tabId;
    /** 图标资源（selector） */
    private int iconResId;
    /** 标签文字 */
    private String text;
    /** 文字颜色资源（selector） */
    private int textColorResId;
    /** 标签对应的页面 */
    private Fragment fragment;
    /** 是否默认选中 */
    private boolean isSelected;

    public TabMode(int tabId, int iconResId, String text, int textColorResId, Fragment fragment, boolean isSelected) {
        this.tabId = tabId;
        this.iconResId = iconResId;
        this.text = text;
        this.textColorResId = textColorResId;
        this.fragment = fragment;
        this.isSelected = isSelected;
    }

    public int getTabId() {
        return tabId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
