/*
 * Animates a view's bottom margin over 300 ms to collapse or expand it. A view with a bottom
 * margin of 0 slides to minus its height; any other margin slides back to 0. The view is made
 * visible at construction and is hidden at the end only if it was visible beforehand.
 */
package com.app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开/收起动画：底部外边距在 0 与 -高度 之间变化，收起后隐藏
 */
public class ViewExpandAnimation extends Animation {
    private View mView;
    private ViewGroup.MarginLayoutParams mLayoutParams;
    private int mMarginStart;
    private int mMarginEnd;
    /** 动画前是否可见（可见则收起） */
    private boolean mWasVisible;

    public ViewExpandAnimation(View view) {
        setDuration(300);
        mView = view;
        mWasVisible = view.getVisibility() == View.VISIBLE;
        // Without margin params, the animation only handles visibility.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            mLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            mMarginStart = mLayoutParams.bottomMargin;
            // getHeight is read here, so the view must already be laid out for the collapse
            // distance to be right.
            mMarginEnd = mMarginStart == 0 ? -view.getHeight() : 0;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (mLayoutParams != null) {
            mLayoutParams.bottomMargin = interpolatedTime < 1.0f
                    ? mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime) : mMarginEnd;
            mView.requestLayout();
        }
        if (interpolatedTime >= 1.0f && mWasVisible) {
            mView.setVisibility(View.GONE);
        }
    }
}
