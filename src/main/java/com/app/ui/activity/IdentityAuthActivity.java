/*
 * Collects a real name and an ID card number and checks their format on the device. When both
 * pass, it posts them as an event and closes, making no network call of its own.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.event.EventIdentityAuth;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 身份认证：填写真实姓名和身份证号码，提交后发出 EventIdentityAuth
 */
public class IdentityAuthActivity extends YYBaseActivity {

	private EditText mNameView;
	private EditText mCardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_auth_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.setting_integrity_auth_identity_auth);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		mNameView = (EditText) findViewById(R.id.identity_auth_name);
		mCardView = (EditText) findViewById(R.id.identity_auth_card);
		findViewById(R.id.identity_auth_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "identityAuthSubmitClick");
				submit();
			}
		});
	}

	private void submit() {
		// Both fields are trimmed, so input made only of whitespace counts as empty.
		String name = mNameView.getText().toString().trim();
		String cardNo = mCardView.getText().toString().trim();
		// 身份证号码为15位数字，或17位数字加一位数字/X
		if (name.length() == 0 || !cardNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
			// Reached when the name is empty or the number fails the pattern. matches requires the
			// whole string to fit, so 17 digits followed by a lowercase x pass, while 16 digits
			// fail.
			Tools.showToast(getString(R.string.identity_invalid));
			return;
		}
		// Subscribers to the event handle the submission. The activity finishes right after
		// posting and sets no result code.
		EventBusHelper.getDefault().post(new EventIdentityAuth(name, cardNo));
		finish();
	}
}
