/*
 * A centered horizontal row of icons, one per page of a ViewPager, whose selected state follows
 * the current page. setViewPager takes over the pager's page listener, builds one icon per page
 * from the adapter, which must implement IconPagerAdapter, and marks the current page. Page events
 * are then forwarded to any listener set on the indicator.
 */
package com.app.widget.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 图标页指示器：每页一个图标，当前页的图标为选中状态
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Receives each page event after the indicator has handled it; callers set their listener here
     * because the pager's own listener slot holds the indicator.
     */
    private ViewPager.OnPageChangeListener mListener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager view) {
        // Replaces any listener already set on the pager.
        view.setOnPageChangeListener(this);
        removeAllViews();
        // Throws ClassCastException if the adapter does not implement IconPagerAdapter; the icons
        // are built once, so a changed page count needs another call.
        IconPagerAdapter adapter = (IconPagerAdapter) view.getAdapter();
        // 4 dp on each side, converted to pixels by the screen density; for example 8 px at
        // density 2.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setPadding(pad, 0, pad, 0);
            icon.setImageResource(adapter.getIconResId(i));
            addView(icon);
        }
        // Marks the starting page, since no page change event has fired yet.
        onPageSelected(view.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one icon is selected when position is in range; an out-of-range position
            // clears them all.
            getChildAt(i).setSelected(i == position);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
