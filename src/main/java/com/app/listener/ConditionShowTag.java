/*
 * Lets a host track which fragment currently shows the filter conditions.
 */
package com.app.listener;

import com.yy.ui.fragment.MyFragment;

/**
 * 设置当前显示筛选条件的页面，传null表示没有
 */
public interface ConditionShowTag {
	void setConditionShowTag(MyFragment tag);
}
