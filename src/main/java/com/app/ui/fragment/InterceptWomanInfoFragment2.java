/*
 * Job step: lists the data pool's work entries, passes the chosen name to the host as the job, and
 * asks the host for step 3.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：职业
 */
public class InterceptWomanInfoFragment2 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_job;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getWork();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		callBack.setJob(item.getName());
		callBack.replaceFragment(R.id.intercepterwomaninfo_step_3);
	}
}
