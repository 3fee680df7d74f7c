/*
 * Exposes the area used to fetch the yuanfen list by forwarding to
 * YuanFenNewUiTabFragment.getYFArea, so both tabs share one area.
 */
package com.app.ui.fragment;

import com.app.model.Area;
import com.yy.ui.fragment.MyFragment;

/**
 * 缘分页：取缘分列表所用的地区
 */
public class YuanFenATabFragment extends MyFragment {

	/**
	 * 征友条件里的地区（未设省份时用本人所在地区）
	 */
	public static Area getYFArea() {
		return YuanFenNewUiTabFragment.getYFArea();
	}
}
