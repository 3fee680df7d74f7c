/*
 * Height step: lists the data pool's height entries, passes the chosen name to the host as the
 * stature, and asks the host for step 4.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：身高
 */
public class InterceptWomanInfoFragment3 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_stature;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getHeight();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		callBack.setStature(item.getName());
		callBack.replaceFragment(R.id.intercepterwomaninfo_step_4);
	}
}
