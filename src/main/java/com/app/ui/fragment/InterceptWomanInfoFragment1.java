/*
 * Nickname step that hides the in-page next button; the host calls onClick() to upload and move to
 * step 2.
 */
package com.app.ui.fragment;

import com.app.R;

/**
 * 完善资料第一步：昵称，由标题栏“下一步”提交
 */
public class InterceptWomanInfoFragment1 extends IntroduceMyselfFragment {

	@Override
	protected boolean hasNextButton() {
		return false;
	}

	@Override
	protected int getNextId() {
		return R.id.intercepterwomaninfo_step_2;
	}

	public void onClick() {
		upload();
	}
}
