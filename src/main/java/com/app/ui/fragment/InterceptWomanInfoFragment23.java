/*
 * Lists the options for the current user's care-about type, using type 0 when there is no user or
 * no care-about. It passes the chosen id, parsed as an int, to the host and asks for the say-hello
 * page.
 */
package com.app.ui.fragment;

import com.app.R;
import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;

import java.util.ArrayList;

/**
 * 完善资料：所选类型下的选项
 */
public class InterceptWomanInfoFragment23 extends InterceptWomanInfoListFragment {

	/**
	 * Overrides the shared default layout with this step's own layout.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.interceptwomaninfo_step23_fragment;
	}

	@Override
	protected int getTitleId() {
		return R.string.iw_option;
	}

	@Override
	protected ArrayList<IdNamePair> getItems(YYDataPool pool) {
		User user = YYApplication.getInstance().getCurrentUser();
		CareAbout careAbout = user != null ? user.getCareAbout() : null;
		return pool.getOptions(careAbout != null ? careAbout.getType() : 0);
	}

	@Override
	protected void onSelected(IdNamePair item) {
		// parseInt throws NumberFormatException when the id is not a decimal integer.
		callBack.setOption(Integer.parseInt(item.getId()));
		callBack.replaceFragment(R.layout.ask_4_info_content_sayhello);
	}
}
