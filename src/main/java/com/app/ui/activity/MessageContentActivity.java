/*
 * Hosts the private conversation with one member, given as the "userBase" extra, and closes if it
 * is missing. The message area is a fragment chosen by the "from" extra: MessageContenFragment for
 * "adminMessage", otherwise MessageQaFragment for the member's id. The public showReplyBtn and
 * showNone toggle the bottom reply button. getUserInfoBtnType reports the chat entry type.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.model.UserBase;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.ui.fragment.MessageQaFragment;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.string.StringUtils;

/**
 * 与某会员的私信会话页面
 */
public class MessageContentActivity extends MediaPlayerActivity {

	/** 会员空间里按钮的类型：从会话进入 */
	private static final int USER_INFO_BTN_TYPE_CHAT = 1;

	/** 会话状态是否已变更(变更后聊天图片直接显示) */
	public boolean onStateChange = false;

	/** 会话对方 */
	private UserBase mUserBase;

	/**
	 * Shown or hidden only through showReplyBtn and showNone.
	 */
	private TextView mReplyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_content_layout);
		mUserBase = (UserBase) getIntent().getSerializableExtra("userBase");
		if (mUserBase == null) {
			finish();
			return;
		}
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(StringUtils.isEmpty(mUserBase.getNickName()) ? "" : mUserBase.getNickName());
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		mReplyBtn = (TextView) findViewById(R.id.message_reply_btn);

		// Skipped on recreation, because the fragment manager restores the fragment already added
		// and a second one would stack on top.
		if (savedInstanceState == null) {
			Fragment fragment;
			if ("adminMessage".equals(getIntent().getStringExtra("from"))) {
				fragment = MessageContenFragment.newInstance(mUserBase);
			} else {
				fragment = MessageQaFragment.newInstance(mUserBase.getId());
			}
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

	/**
	 * 显示回复按钮，点击打开付费页面
	 * @param text 按钮文字，为空时用默认文字
	 * @param payUrl 付费页面地址
	 */
	public void showReplyBtn(String text, final String payUrl) {
		// Null or empty text keeps the label from the layout or a previous call.
		if (!StringUtils.isEmpty(text)) {
			mReplyBtn.setText(text);
		}
		// Each call replaces the listener, so the latest payUrl is the one opened, with the reply
		// string as page title.
		mReplyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWebViewActivity(payUrl, getString(R.string.message_content_reply));
			}
		});
		mReplyBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部按钮
	 */
	public void showNone() {
		mReplyBtn.setVisibility(View.GONE);
	}

	/**
	 * Always 1, the value MemberSpaceActivity compares its "userInfoBtnType" extra with to hide
	 * the say-hello button.
	 */
	public int getUserInfoBtnType() {
		return USER_INFO_BTN_TYPE_CHAT;
	}
}
