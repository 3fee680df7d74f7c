/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.model.TabMode;
import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 底部标签栏：上面是当前标签的页面，下面是标签按钮（图标、文字、未读数、红点）
 */
public class TabFragment extends Fragment implements View.OnClickListener {

    public interface IFocusChangeListener {
        void OnFocusChange(int currentTabId, int tabIndex);
    }

    public interface ITabOnDoubleClickListener {
        void onDoubleClick(int tabId);
    }

    /** 页面容器 id（固定值，页面恢复时要用） */
    private static final int CONTENT_ID = 0x00fa0001;
    private static final int DOUBLE_CLICK_TIME = 400;

    private LinearLayout mTabLayout;
    private ArrayList<TabMode> mListTabModes = new ArrayList<TabMode>();
    /** 每个标签的未读数 */
    private ArrayList<TextView> mNumViews = new ArrayList<TextView>();
    /** 每个标签的红点 */
    private ArrayList<View> mDotViews = new ArrayList<View>();
    private IFocusChangeListener mFocusChangeListener;
    private ITabOnDoubleClickListener mDoubleClickListener;
    private int mCurrentTabId = -1;
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(context);
        content.setId(CONTENT_ID);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTabLayout = new LinearLayout(context);
        mTabLayout.setBackgroundColor(0xFFFFFFFF);
        root.addView(mTabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return root;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * 创建标签，显示默认选中的标签（没有时显示第一个）
     */
    public void creatTab(FragmentActivity activity, ArrayList<TabMode> listTabModes, IFocusChangeListener listener) {
        mListTabModes = listTabModes;
        mFocusChangeListener = listener;
        mTabLayout.removeAllViews();
        mNumViews.clear();
        mDotViews.clear();
        int selectedId = listTabModes.isEmpty() ? -1 : listTabModes.get(0).getTabId();
        for (TabMode mode : listTabModes) {
            FrameLayout tab = new FrameLayout(activity);
            LinearLayout inner = new LinearLayout(activity);
            inner.setOrientation(LinearLayout.VERTICAL);
            inner.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(mode.getIconResId());
            inner.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(activity);
            text.setText(mode.getText());
            text.setTextSize(12);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTextColor(getResources().getColorStateList(mode.getTextColorResId()));
            inner.addView(text);
            tab.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView num = new TextView(activity);
            num.setTextColor(0xFFFFFFFF);
            num.setGravity(Gravity.CENTER);
            num.setMinWidth(dp(16));
            num.setPadding(dp(3), 0, dp(3), 0);
            num.setBackgroundDrawable(redShape(GradientDrawable.RECTANGLE));
            num.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = dp(22);
            lp.topMargin = dp(2);
            tab.addView(num, lp);
            mNumViews.add(num);

            View dot = new View(activity);
            dot.setBackgroundDrawable(redShape(GradientDrawable.OVAL));
            dot.setVisibility(View.GONE);
            lp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.leftMargin = dp(18);
            lp.topMargin = dp(4);
            tab.addView(dot, lp);
            mDotViews.add(dot);

            tab.setTag(mode);
            tab.setOnClickListener(this);
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (mode.isSelected()) {
                selectedId = mode.getTabId();
            }
        }
        setShowTab(selectedId);
    }

    private GradientDrawable redShape(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(0xFFF25E3D);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    public void setTabOnDoubleClickListener(ITabOnDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    private int indexOf(int tabId) {
        for (int i = 0; i < mListTabModes.size(); i++) {
            if (mListTabModes.get(i).getTabId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换到指定标签：隐藏其他标签的页面（不保留状态的页面销毁视图），显示该标签页面
     */
    public void setShowTab(int tabId) {
        int index = indexOf(tabId);
        if (index < 0) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (TabMode mode : mListTabModes) {
            Fragment f = fm.findFragmentByTag("tab" + mode.getTabId());
            if (mode.getTabId() == tabId) {
                if (f == null) {
                    ft.add(CONTENT_ID, mode.getFragment(), "tab" + tabId);
                } else if (f.isDetached()) {
                    ft.attach(f);
                } else {
                    ft.show(f);
                }
            } else if (f != null && !f.isDetached() && !f.isHidden()) {
                if (f instanceof MyFragment && !((MyFragment) f).isSaveState()) {
                    ft.detach(f);
                } else {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
        mCurrentTabId = tabId;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == index);
        }
        if (mFocusChangeListener != null) {
            mFocusChangeListener.OnFocusChange(tabId, index);
        }
    }

    @Override
    public void onClick(View v) {
        int tabId = ((TabMode) v.getTag()).getTabId();
        long now = SystemClock.uptimeMillis();
        if (tabId == mCurrentTabId) {
            if (now - mLastClickTime < DOUBLE_CLICK_TIME && mDoubleClickListener != null) {
                mDoubleClickListener.onDoubleClick(tabId);
            }
        } else {
            setShowTab(tabId);
        }
        mLastClickTime = now;
    }

    public int getCurrentTabId() {
        return mCurrentTabId;
    }

    public int getTabLayoutHeight() {
        return mTabLayout.getLayoutParams().height;
    }

    /**
     * 显示标签的未读数，0 时隐藏
     */
    public void showMessageNum(int tabId, int num, int textSize) {
        int index = indexOf(tabId);
        if (index >= 0) {
            TextView view = mNumViews.get(index);
            view.setTextSize(textSize);
            view.setText(num > 99 ? "99+" : String.valueOf(num));
            view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示或隐藏标签的红点
     */
    public void showNewMsg(int tabId, boolean isShow) {
        int index = indexOf(tabId);
        if (index >= 0) {
            mDotViews.get(index).setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
