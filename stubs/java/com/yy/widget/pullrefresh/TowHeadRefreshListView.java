/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可自动开始刷新、可单独隐藏底部、可显示加载失败的下拉刷新 ListView
 */
public class TowHeadRefreshListView extends PullRefreshListView {

    public TowHeadRefreshListView(Context context) {
        super(context);
    }

    public TowHeadRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示刷新中的头部并回调 onRefresh
     * @param time 上次刷新时间，空时不改
     */
    public void startRefresh(String time) {
        startPullRefresh(time);
    }

    /** 收起头部 */
    public void closeHeader() {
        stopRefresh();
    }

    /** 是否显示底部的加载更多 */
    public void setPullLoadFooterView(boolean isShow) {
        mFooterView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** 加载更多失败，点击底部重试 */
    public void loadMoreFailed() {
        mPullLoading = false;
        mFooterView.setText("加载失败，点击重试");
    }
}
