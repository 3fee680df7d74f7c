/*
 * Hosts a NewThingFragment in a child container, adding it only when none is there yet, so a
 * recreated view keeps the existing child. Hiding and showing this tab is forwarded to the child
 * as its user-visible hint.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.yy.ui.fragment.MyFragment;

/**
 * 附近TAB：显示新鲜事页面
 */
public class NearbyTabFragment extends MyFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_tab_layout, container, false);
		// The child manager can still hold the fragment after the view is recreated; adding again
		// would stack a second copy.
		if (getChildFragmentManager().findFragmentById(R.id.nearby_container) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.nearby_container, new NewThingFragment()).commit();
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 切回本TAB时新鲜事页面重新可见（刷新动态）
		Fragment f = getChildFragmentManager().findFragmentById(R.id.nearby_container);
		if (f != null) {
			// A hidden tab gives false and a shown tab gives true.
			f.setUserVisibleHint(!hidden);
		}
	}
}
