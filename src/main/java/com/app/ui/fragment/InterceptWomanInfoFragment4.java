/*
 * Income step: lists the data pool's income entries, passes the chosen name to the host as the
 * income, and asks the host for step 5.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：收入
 */
public class InterceptWomanInfoFragment4 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_income;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getShouru();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		callBack.setIncome(item.getName());
		callBack.replaceFragment(R.id.intercepterwomaninfo_step_5);
	}
}
