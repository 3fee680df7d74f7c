/*
 * Lists the data pool's like-type entries, passes the chosen item's id as an int to the host, and
 * asks for the step-23 layout page.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：最在意的类型
 */
public class InterceptWomanInfoFragment22 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_like_type;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getLikeTypes();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		// parseInt throws NumberFormatException when the id is not a decimal integer.
		callBack.setLikeType(Integer.parseInt(item.getId()));
		callBack.replaceFragment(R.layout.interceptwomaninfo_step23_fragment);
	}
}
