/*
 * Shows an explanation screen whose button opens TranscribeVoiceActivity and then closes this
 * page.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 试录交友语音：说明后转到录音页，"from" 原样带过去
 */
public class TrialRecordingMakeFriendView extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trial_recording_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.transcribevoice_actionbar_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		findViewById(R.id.trial_recording_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "trialRecordingGoClick");
				Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
				// The caller's "from" extra is passed on unchanged, null when none was given, so
				// the recording page sees the same origin.
				intent.putExtra("from", getIntent().getStringExtra("from"));
				startActivity(intent);
				// Finishing here keeps this page out of the back stack, so going back from the
				// recording page skips it.
				finish();
			}
		});
	}
}
