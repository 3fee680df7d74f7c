/*
 * Shows the greeting text from the app's cached config by walking through the config info and its
 * greeting settings. If either is null or the text is empty, a placeholder string is shown
 * instead.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.SayHelloCfg;
import com.app.model.response.GetConfigInfoResponse;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.string.StringUtils;

/**
 * 自定义招呼：显示配置里当前的招呼语
 */
public class CustomCallActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_call_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.custom_call_title);
		// Back logs a click event before it closes the screen.
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		// Stays null unless both the config and its greeting settings exist.
		String content = null;
		GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
		if (configInfo != null) {
			SayHelloCfg sayHelloCfg = configInfo.getSayHelloCfg();
			if (sayHelloCfg != null) {
				content = sayHelloCfg.getContent();
			}
		}
		TextView contentView = (TextView) findViewById(R.id.custom_call_content);
		// An empty greeting is treated the same as a missing one.
		if (StringUtils.isEmpty(content)) {
			contentView.setText(R.string.custom_call_none);
		} else {
			contentView.setText(content);
		}
	}
}
