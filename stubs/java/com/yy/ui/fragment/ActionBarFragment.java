/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回按钮、中间标题、右边按钮（文字或图片）
 */
public class ActionBarFragment extends Fragment {

    public interface IActionBarLeftOnClickListener {
        void onClick(View v);
    }

    public interface IActionBarRightBtnOnClickListener {
        void onClick(View v);
    }

    private TextView mLeftBtn;
    private TextView mTitleView;
    private TextView mRightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int height = dp(48);
        RelativeLayout bar = new RelativeLayout(context);
        bar.setMinimumHeight(height);
        bar.setBackgroundColor(0xFFF25E3D);

        mLeftBtn = new TextView(context);
        mLeftBtn.setTextColor(0xFFFFFFFF);
        mLeftBtn.setGravity(Gravity.CENTER);
        mLeftBtn.setText("返回");
        mLeftBtn.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(height, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mLeftBtn, lp);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFFFFFFFF);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleView, lp);

        mRightBtn = new TextView(context);
        mRightBtn.setTextColor(0xFFFFFFFF);
        mRightBtn.setGravity(Gravity.CENTER);
        mRightBtn.setMinWidth(height);
        mRightBtn.setVisibility(View.GONE);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mRightBtn, lp);
        return bar;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitleName(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleName(String title) {
        mTitleView.setText(title);
    }

    public void setTitleNameStyle(int styleResId) {
        mTitleView.setTextAppearance(getActivity(), styleResId);
    }

    public void setLeftBtnImage(int resId, final IActionBarLeftOnClickListener listener) {
        mLeftBtn.setBackgroundResource(resId);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightBtnName(String name) {
        mRightBtn.setText(name);
        mRightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightBtnName(int resId, IActionBarRightBtnOnClickListener listener) {
        setRightBtnName(getString(resId));
        setRightBtnListener(listener);
    }

    public void setRightBtnImage(int resId, IActionBarRightBtnOnClickListener listener) {
        mRightBtn.setBackgroundResource(resId);
        mRightBtn.setVisibility(View.VISIBLE);
        setRightBtnListener(listener);
    }

    private void setRightBtnListener(final IActionBarRightBtnOnClickListener listener) {
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setRightBtnMarginRight(int marginRight) {
        ((RelativeLayout.LayoutParams) mRightBtn.getLayoutParams()).rightMargin = marginRight;
        mRightBtn.requestLayout();
    }

    public void setRightBtnVisible(int visibility) {
        mRightBtn.setVisibility(visibility);
    }
}
