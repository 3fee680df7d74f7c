/*
 * Supplies the drawable used as the indicator icon for each page index from 0 to getCount() - 1.
 */
package com.app.widget.indicator;

/**
 * 为 IconPageIndicator 提供每页的指示图标
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
