/*
 * Records a voice clip and uploads it as the user's automatic reply. Pressing the record button
 * opens a RecordVoiceDialog under a temporary file name, and releasing it closes the dialog. The
 * finished recording arrives as an EventRecordComplete on the event bus, which this activity joins
 * in onCreate and leaves in onDestroy. onEventMainThread opens the file and sends setReply. On
 * success, onSuccess renames the file to the user id and marks the reply config so the status text
 * reads on.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.EventRecordComplete;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.voice.RecordOperator;
import com.app.widget.RecordVoiceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 设置自动回复：按住录制语音，松开后通过 setReply 上传
 */
public class SettingReplyActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	private TextView mStateView;
	private RecordVoiceDialog mDialog;
	/**
	 * Last completed recording, kept so onSuccess can rename its file after the upload.
	 */
	private EventRecordComplete mEvent;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_reply_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.setting_reply);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		mStateView = (TextView) findViewById(R.id.setting_reply_state);
		findViewById(R.id.setting_reply_record).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						// The dialog is created once and reused for later presses.
						if (mDialog == null) {
							mDialog = new RecordVoiceDialog(mContext);
						}
						// 新录音先存为临时文件，上传成功后再改名为用户ID
						mDialog.show(user.getId() + "temp");
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Only a showing dialog is dismissed, so a release when none was shown, such
					// as with no current user, does nothing.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
		initState();
		EventBusHelper.getDefault().register(this);
	}

	/**
	 * Null when no config info has been loaded.
	 */
	private ReplyCfg getReplyCfg() {
		GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
		return configInfo != null ? configInfo.getReplyCfg() : null;
	}

	private void initState() {
		ReplyCfg replyCfg = getReplyCfg();
		// Status reads on only when a config exists with a non-empty voice URL.
		mStateView.setText(replyCfg != null && !StringUtils.isEmpty(replyCfg.getVoiceUrl())
				? R.string.reply_on : R.string.reply_off);
	}

	/**
	 * Event bus callback, run on the main thread after a recording completes.
	 */
	public void onEventMainThread(EventRecordComplete event) {
		mEvent = event;
		// When the event is flagged auto, the dialog is closed here as well.
		if (event.auto && mDialog != null) {
			mDialog.dismiss();
		}
		ReplyCfg replyCfg = getReplyCfg();
		// Reply type comes from the config when it is non-zero and otherwise defaults to 1.
		int type = replyCfg != null && replyCfg.getType() != 0 ? replyCfg.getType() : 1;
		File file = new File(event.filePath);
		InputStream is;
		try {
			is = new FileInputStream(file);
		} catch (IOException e) {
			Tools.showToast(getString(R.string.reply_fail));
			return;
		}
		RequestApiData.getInstance().setReply(
				new SetReplyRequest(type, event.timeLength, is, "amr", file.length()),
				SetReplyResponse.class, this);
	}

	@Override
	protected void onDestroy() {
		EventBusHelper.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		if ("/setting/setReply".equals(apiName) && object instanceof SetReplyResponse) {
			User user = YYApplication.getInstance().getCurrentUser();
			ReplyCfg replyCfg = getReplyCfg();
			if (((SetReplyResponse) object).getIsSucceed() == 1 && user != null) {
				// The temporary recording becomes the file named by the user id, and the config's
				// voice URL is set to that id, which turns the status to on.
				RecordOperator.updateFileName(mEvent.filePath, user.getId());
				if (replyCfg != null) {
					replyCfg.setVoiceUrl(user.getId());
				}
				Tools.showToast(getString(R.string.reply_ok));
			} else {
				Tools.showToast(getString(R.string.reply_fail));
			}
			// Status is refreshed after both outcomes so it matches the config.
			initState();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		Tools.showToast(getString(R.string.reply_fail));
	}
}
