/*
 * A ViewPager that pages itself on the main thread. startAutoScroll posts scrollTask, which
 * advances one page and reposts itself after interval until stopAutoScroll removes it. The pager's
 * internal scroller is swapped by reflection for DurationScroller, whose factor stretches only
 * auto-scroll animations. If the swap fails, paging still works at normal speed.
 */
package com.app.widget.autoscrollviewpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔 interval 毫秒翻到下一页，到最后一页后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    /** 翻页间隔（毫秒） */
    private long interval = 1500;
    /** 自动翻页时滑动时长的倍数 */
    private double autoScrollDurationFactor = 1.0;
    private boolean isAutoScroll = false;
    private DurationScroller scroller;
    /**
     * The main looper keeps page changes on the UI thread, wherever start is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // interval is read on each post, so setInterval takes effect from the next page.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    /** 换上可调时长的Scroller（ViewPager的mScroller为私有字段） */
    private void setScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reusing the pager's own interpolator means only the duration differs from normal
            // scrolls.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to rotate to.
        if (count <= 1) {
            return;
        }
        // For 3 pages at page 2, next is 0.
        int next = (getCurrentItem() + 1) % count;
        if (scroller != null) {
            scroller.factor = autoScrollDurationFactor;
        }
        // Wrapping back to page 0 jumps without animation; every other step scrolls smoothly.
        setCurrentItem(next, next != 0);
        if (scroller != null) {
            // The factor is reset right away, so user swipes and other calls keep the normal
            // duration.
            scroller.factor = 1.0;
        }
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing the task first keeps repeated starts from stacking several loops.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    private static class DurationScroller extends Scroller {
        private double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms scroll with factor 2.0 takes 1200 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
