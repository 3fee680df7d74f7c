/*
 * Collects a trimmed nickname, hands it to the host, and asks for the next page, whose id a
 * subclass can change through getNextId. The in-page button submits unless hasNextButton returns
 * false; the button is then hidden and some caller must invoke upload itself.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.R;
import com.app.listener.InterceptWomanInfoListener;
import com.yy.util.BaseTools;
import com.yy.util.string.StringUtils;

/**
 * 完善资料：介绍自己（昵称），提交后进入录音页
 */
public class IntroduceMyselfFragment extends Fragment {
	protected InterceptWomanInfoListener callBack;
	private EditText nickName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callBack = (InterceptWomanInfoListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.introduce_myself_fragment_layout, container, false);
		nickName = (EditText) view.findViewById(R.id.introduce_myself_nickname);
		View next = view.findViewById(R.id.introduce_myself_next);
		if (hasNextButton()) {
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					upload();
				}
			});
		} else {
			next.setVisibility(View.GONE);
		}
		return view;
	}

	/** 标题栏“下一步”可用时页面内不再放按钮 */
	protected boolean hasNextButton() {
		return true;
	}

	/** 上传昵称并换到下一页 */
	public void upload() {
		// nickName is set in onCreateView, so upload works only after the view exists.
		String nick = nickName.getText().toString().trim();
		// Whitespace-only input trims to empty, shows the hint, and stays on this page.
		if (StringUtils.isEmpty(nick)) {
			BaseTools.showToast(R.string.iw_nick_hint);
			return;
		}
		callBack.setNickName(nick);
		callBack.replaceFragment(getNextId());
	}

	protected int getNextId() {
		return R.layout.transcribe_voice_fragment;
	}
}
