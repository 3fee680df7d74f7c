/*
 * Hobby step: lists the data pool's interest entries, passes the chosen name to the host as the
 * hobby, and asks the host for step 6.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：爱好
 */
public class InterceptWomanInfoFragment5 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_hobby;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getInterset();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		callBack.setHobby(item.getName());
		callBack.replaceFragment(R.id.intercepterwomaninfo_step_6);
	}
}
