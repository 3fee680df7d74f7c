/*
 * Character step: lists the data pool's character entries, passes the chosen name to the host, and
 * asks it for the step-22 layout page.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;

import java.util.ArrayList;

/**
 * 完善资料：性格
 */
public class InterceptWomanInfoFragment6 extends InterceptWomanInfoListFragment {

	@Override
	protected int getTitleId() {
		return R.string.iw_character;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		return pool.getCharacter();
	}

	@Override
	protected void onSelected(IdNamePair item) {
		callBack.setCharacter(item.getName());
		callBack.replaceFragment(R.layout.interceptwomaninfo_step22_fragment);
	}
}
