/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类：页面变为可见时回调 onVisible（首次为 true），返回键交给 onBackPressed
 */
public class MyFragment extends Fragment {

    /** 是否已经显示过 */
    private boolean isVisibleInit = false;

    /**
     * 切换标签时是否保留视图（false 时离开标签会销毁视图，回来时重建）
     */
    public boolean isSaveState() {
        return true;
    }

    /**
     * 页面变为可见
     * @param isInit 是否第一次可见
     */
    protected void onVisible(boolean isInit) {
    }

    public void onBackPressed() {
    }

    private void checkVisible() {
        if (isResumed() && !isHidden() && getUserVisibleHint()) {
            boolean isInit = !isVisibleInit;
            isVisibleInit = true;
            onVisible(isInit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }
}
