/*
 * Lets the current user record, replay and upload a voice clip, with the layout and hint text
 * picked from the "from" intent extra. A touch on the main button acts on the field tag, which is
 * RECORD, PLAY or STOP. A finished recording arrives as an EventRecordComplete on the event bus
 * and is uploaded through either uploadVoice or setReply. The response callbacks then rename the
 * local file and write the voice URL into the application's shared ReplyCfg, which initViewData
 * reads to pick the button mode. Bus events are received only between onResume and onStop, because
 * registration is tied to those callbacks.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.EventPlayStatus;
import com.app.event.EventRecordComplete;
import com.app.event.EventRecordStatus;
import com.app.event.EventVoiceRecording;
import com.app.event.WomanVoiceUploadDialogEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.request.UploadVoiceRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.model.response.UploadVoiceResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.voice.RecordFileOperator;
import com.app.util.voice.RecordOperator;
import com.app.widget.RecordVoiceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.listener.PlayEventListener;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * 设置转录语音
 */
public class TranscribeVoiceActivity extends MediaPlayerActivity implements
		View.OnClickListener, NewHttpResponeCallBack, PlayEventListener {

	/**
	 * The one button whose action depends on tag; recordAgainBtn puts it back into RECORD mode.
	 */
	private ImageButton recordVoiceBtn;
	private Button recordAgainBtn;

	private RecordVoiceDialog dialog;

	/**
	 * Values of tag; each maps to a background in setRecordVoiceBtn and to an action on
	 * ACTION_DOWN in MyOnTouchListener.
	 */
	private static final int RECORD = 1;
	private static final int PLAY = 2;
	private static final int STOP = 3;

	/**
	 * Current button mode, assigned only inside setRecordVoiceBtn; it starts as RECORD until
	 * initViewData changes it.
	 */
	private int tag = RECORD;

	private User mUser;
	private ImageView mUserIcon;

	private String mViewFrom;

	/**
	 * The most recent completed recording; upLoadVoiceFile reads its filePath and timeLength, and
	 * the success callbacks rename that same filePath.
	 */
	private EventRecordComplete mEvent;

	private String[] messagelist;
	private ImageView playTestRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra is null, and every comparison below puts the literal first, so null
		// falls through to the default layout.
		mViewFrom = getIntent().getStringExtra("from");
		if ("avoidAskForPhotos".equals(mViewFrom)
				|| "avoidSayHello".equals(mViewFrom)
				|| "avoidNoHead".equals(mViewFrom)
				|| "avoidHongNiang".equals(mViewFrom)
				|| "avoidSayHelloThree".equals(mViewFrom)) {
			setContentView(R.layout.head_user);
			mUser = YYApplication.getInstance().getCurrentUser();
			if (mUser != null) {
				mUserIcon = (ImageView) findViewById(R.id.head_img);
				Image headImage = mUser.getImage();
				if (headImage != null) {
					String url = headImage.getThumbnailUrl();
					// The avatar is loaded when getIsMain is 10 or the thumbnail URL contains
					// headcheck.jpg; in the second case setHeadImage swaps in the head URL kept in
					// preferences.
					if (headImage.getIsMain() == 10
							|| (!StringUtils.isEmpty(url) && url
									.contains("headcheck.jpg"))) {
						setHeadImage(url);
					}
				}
			}
		} else if ("otherSpaceImage".equals(mViewFrom)
				|| "yuanfenvoice".equals(mViewFrom)
				|| "registFirst".equals(mViewFrom)) {
			setContentView(R.layout.activity_voice_view);
			messagelist = getResources().getStringArray(
					R.array.transtion_voice_me);
			// Picks one hint at random from the string array; nextInt(n) yields 0 to n-1.
			Random r = new Random();
			int ind = r.nextInt(messagelist.length);
			if (ind >= messagelist.length) {
				ind = 0;
			}
			String ranString = messagelist[ind];
			TextView message = (TextView) findViewById(R.id.message);
			message.setText(ranString);
		} else if ("mySpaceVoice".equals(mViewFrom)) {
			setContentView(R.layout.activity_transcribevoice_my_space);
			TextView hinit_view = (TextView) findViewById(R.id.hinit_view);
			User user = YYApplication.getInstance().getCurrentUser();
			// Gender 0 selects the first hint text; any other gender, or no current user, selects
			// the second.
			if (user != null && user.getGender() == 0) {
				hinit_view.setText("说几句介绍自己的话，用声音打动她的心！");
			} else {
				hinit_view.setText("说几句介绍自己的话，用声音打动他的心！");
			}
			messagelist = getResources().getStringArray(
					R.array.transtion_voice_me);
			Random r = new Random();
			int ind = r.nextInt(messagelist.length);
			if (ind >= messagelist.length) {
				ind = 0;
			}
			String ranString = messagelist[ind];
			TextView message = (TextView) findViewById(R.id.message);
			message.setText(ranString);
		} else {
			setContentView(R.layout.activity_transcribevoice);
		}

		// initView must run before initViewData, because initViewData calls setRecordVoiceBtn and
		// uses recordAgainBtn, and both need the views that initView looks up.
		initView();
		intiActonBar();
		initViewData();

		// Hands this activity, as a PlayEventListener, to the base player activity.
		setPlaySoundListener(this);
	}

	/**
	 * 初始化界面数据
	 */
	private void initViewData() {
		// An empty voice URL means nothing has been uploaded: RECORD mode with the re-record
		// button hidden. Any other value gives PLAY mode with it shown. If the application, config
		// or ReplyCfg is null, no background is set and tag stays at its current value.
		YYApplication myApplication = YYApplication.getInstance();
		if (myApplication != null) {
			GetConfigInfoResponse configInfo = myApplication.getConfigInfo();
			if (configInfo != null) {
				ReplyCfg replyCfg = configInfo.getReplyCfg();
				if (replyCfg != null) {
					// 通过判断录音文件路径值，来判断录音文件是否存在
					String voiceUrl = replyCfg.getVoiceUrl();
					if (StringUtils.isEmpty(voiceUrl)) {
						setRecordVoiceBtn(RECORD);
						recordAgainBtn.setVisibility(View.INVISIBLE);
					} else {
						setRecordVoiceBtn(PLAY);
						recordAgainBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Pairs with the unregister in onStop; any exception thrown while registering is
			// ignored.
			EventBusHelper.getDefault().register(this);// 錄音的UI
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			EventBusHelper.getDefault().unregister(this);
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化actionbar
	 */
	private void intiActonBar() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.transcribevoice_action_bar_fragment);

		// Every source except mySpaceVoice gets the title from resources.
		if (!"mySpaceVoice".equals(mViewFrom)) {
			actionBarFragment.setTitleName(getResources().getString(
					R.string.transcribevoice_actionbar_title));
		} else {
			actionBarFragment.setTitleName("录制语音介绍");
		}
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// This demo view is not present in every layout, so its listener is attached only when it
		// is found.
		playTestRecord = (ImageView) findViewById(R.id.transcribevoice_top_iv_2);
		recordVoiceBtn = (ImageButton) findViewById(R.id.transcribe_record_button);
		recordAgainBtn = (Button) findViewById(R.id.record_again_button);

		// The touch listener returns false, so it does not consume the touch.
		recordVoiceBtn.setOnTouchListener(new MyOnTouchListener());
		recordAgainBtn.setOnClickListener(this);

		if (playTestRecord != null) {
			playTestRecord.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.transcribe_record_button == v.getId()) {
			UmsAgent.onCBtn(mContext, "recordBtnClick");
			new RecordVoiceDialog(this).show();
		} else if (R.id.record_again_button == v.getId()) {
			// mYStop sets PLAY, so RECORD has to be set after it; otherwise the button would stay
			// in PLAY mode.
			UmsAgent.onCBtn(mContext, "stopRecordBtnClick");
			// 停止播放录音
			mYStop();
			// 设置录音按钮背景
			setRecordVoiceBtn(RECORD);
			// 设置重新录制按钮隐藏
			recordAgainBtn.setVisibility(View.GONE);
		} else if (R.id.transcribevoice_top_iv_2 == v.getId()) {
			// 播放演示录音
			UmsAgent.onCBtn(mContext, "startRecordBtnClick");
			playTestRecord();
		}
	}

	private Toast toast;

	/**
	 * True while the bundled demo clip plays. onCompletion, onError and rebackDefaultStatus check
	 * it so that demo playback leaves the button mode alone.
	 */
	private boolean playLocal = false;

	/**
	 * Compared with EventPlayStatus.fileId to tell the demo clip's end from the user's clip.
	 */
	private String localFileId = "testVoiceId";

	/**
	 * Stops any current playback before playing the demo clip from the app's assets.
	 */
	private void playTestRecord() {
		playLocal = true;
		if (isPlaying()) {
			stop();
		}
		play("file:///android_asset/test.m4a");
	}

	/**
	 * Reuses one Toast, so a new status message replaces the text on screen instead of queueing
	 * another toast.
	 */
	private void noticeAudioMsg(String msg) {
		if (toast == null) {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * The dialog is created once and reused, so the ACTION_UP handler can dismiss it. With no
	 * current user nothing is shown; otherwise the user id plus "temp" is passed to show.
	 */
	public void record() {
		if (dialog == null)
			dialog = new RecordVoiceDialog(this);
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			dialog.show(user.getId() + "temp");
		}

	}

	/**
	 * Always leaves the button in PLAY mode, including when it is called from onDestroy or before
	 * a new play.
	 */
	public void mYStop() {
		stop();
		setRecordVoiceBtn(PLAY);
	}

	/**
	 * Prefers the local file at createFilePath(userId). If that file does not exist, it falls back
	 * to the voice URL in ReplyCfg. The button is then switched to STOP so the next press stops
	 * playback.
	 */
	public void play() {
		YYApplication myApplication = YYApplication.getInstance();

		User user = myApplication.getCurrentUser();
		if (null == user) {
			return;
		}
		String path = RecordFileOperator.getInstance().createFilePath(
				user.getId());
		if (!StringUtils.isEmpty(path)) {

			File f = new File(path);
			if (f != null && !f.exists()) {
				if (myApplication != null) {
					GetConfigInfoResponse configInfo = myApplication
							.getConfigInfo();
					if (configInfo != null) {
						ReplyCfg replyCfg = configInfo.getReplyCfg();
						if (replyCfg != null) {
							path = replyCfg.getVoiceUrl();
						}
					}
				}
			}
		}

		if (LogUtils.DEBUG) {
			LogUtils.e("play path = " + path);
		}

		if (isPlaying()) {
			mYStop();
		}
		play(path);
		// 设置播放按钮背景
		setRecordVoiceBtn(STOP);
	}

	/**
	 * Shows each recording status message through the shared toast.
	 */
	public void onEventMainThread(EventRecordStatus event) {
		noticeAudioMsg(event.msg);
	}

	/**
	 * For an automatic finish the stored dialog is closed here; either way the clip is uploaded at
	 * once.
	 */
	public void onEventMainThread(EventRecordComplete event) {
		mEvent = event;
		if (event.auto) {
			dialog.dismiss();
		}
		upLoadVoiceFile();
	}

	/**
	 * 上传语音
	 */
	private void upLoadVoiceFile() {
		// A ReplyCfg type of 0, or no ReplyCfg at all, is sent as 1; any other type is sent as is,
		// so type 3 sends 3.
		YYApplication myApplication = YYApplication.getInstance();
		GetConfigInfoResponse configInfo = myApplication.getConfigInfo();
		ReplyCfg replyCfg = configInfo.getReplyCfg();
		int replycfType = 1;
		if (replyCfg != null) {
			if (replyCfg.getType() == 0) {
				replycfType = 1;
			} else {
				replycfType = replyCfg.getType();
			}
		}
		long fileLength = 0;
		InputStream is = null;
		File file = null;
		// The length comes from available(), or from file.length() after an IOException. If the
		// file is missing, the stream stays null and the length stays 0. The stream goes to the
		// request and is not closed in this method.
		try {
			file = new File(mEvent.filePath);
			is = new FileInputStream(file);
			fileLength = is.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			fileLength = file.length();
		}

		if (LogUtils.DEBUG) {
			LogUtils.d(fileLength + "==========================================================");
		}
		// 上传语音
		if ("mySpaceVoice".equals(mViewFrom)) {
			RequestApiData.getInstance().uploadVoice(
					new UploadVoiceRequest(mEvent.timeLength, is, "amr",
							fileLength), UploadVoiceResponse.class, this);
		} else {
			RequestApiData.getInstance().setReply(
					new SetReplyRequest(replycfType, mEvent.timeLength, is,
							"amr", fileLength), SetReplyResponse.class, this);
		}
	}

	/**
	 * The end of the demo clip only shows a toast; the end of any other clip also puts the button
	 * back into PLAY mode.
	 */
	public void onEventMainThread(EventPlayStatus event) {
		if (localFileId.equals(event.fileId)) {
			Tools.showToast("试听完毕");
		} else {
			Tools.showToast("播放完成！！");
			setRecordVoiceBtn(PLAY);
		}
	}

	/**
	 * 设置录音按钮背景
	 */
	private void setRecordVoiceBtn(int tag) {
		this.tag = tag;
		switch (tag) {
		case RECORD:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
			break;
		case PLAY:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.play_audio_icon_selector);
			break;
		case STOP:
			recordVoiceBtn
					.setBackgroundResource(R.drawable.stop_audio_icon_selector);
			break;

		default:
			break;
		}
	}

	/**
	 * Pressing acts on the current mode; releasing closes the record dialog if it is open.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下时按当前状态录音、播放或停止
			case MotionEvent.ACTION_DOWN:
				switch (tag) {
				case RECORD:
					if (isPlaying()) {
						stop();
					}
					// Playback is stopped before recording begins.
					record();
					break;
				case PLAY:
					// Clears the demo flag, so the completion and error handlers treat this as the
					// user's own clip.
					playLocal = false;
					play();
					break;
				case STOP:
					mYStop();
					break;

				default:
					break;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			default:
				break;
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the player is released, and both happen before the base class
		// is destroyed.
		mYStop();
		release();
		super.onDestroy();
	}

	@Override
	public void onResponeStart(String apiName) {
		// Shown for both upload endpoints; each outcome path dismisses it, except a setReply
		// response that reports failure.
		showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {

	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// The loading dialog is dismissed only when the response has the expected type.
		if ("/setting/setReply".equals(apiName)) {
			if (object instanceof SetReplyResponse) {
				dismissLoadingDialog();
				SetReplyResponse setReply = (SetReplyResponse) object;

				if (setReply.getIsSucceed() == 1) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						String id = user.getId();
						// The recording is renamed to the user's id, and that id is stored as the
						// voice URL. A non-empty value makes initViewData choose PLAY next time.
						RecordOperator.updateFileName(mEvent.filePath, id);
						setReplyConfig(id);
					}
					Tools.showToast("上传成功");
					// These branches only report analytics, except registFirst, which also posts
					// the recorded event and finishes. For registFirst the else branch below runs
					// as well.
					if ("yuanFenActivityAD".equals(mViewFrom)) {
						UmsAgent.onCBtn(this, "adVoiceSuccess");
					} else if ("avoidNoHead".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "noHeadSuccess");
					} else if ("avoidAskForPhotos".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "askPhotoSuccess");
					} else if ("avoidSayHelloThree".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "sayHelloThreeSuccess");
					} else if ("otherSpaceImage".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "previewPictureSuccess");
					} else if ("yuanfenvoice".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "yuanfenVoiceSuccess");
					} else if ("registFirst".equals(mViewFrom)) {
						UmsAgent.onCBtn(mContext, "registFirstSuccess");
						EventBusHelper.getDefault().post(
								new EventVoiceRecording(true));
						finish();
					}
					if ("avoidHongNiang".equals(mViewFrom)) {
						UmsAgent.onCBtn(this, "hnSuccess");
						EventBusHelper.getDefault().post(
								new EventVoiceRecording(true));
						finish();
					} else {
						// Every source except avoidHongNiang stays on screen in PLAY mode and
						// posts the upload-dialog event.
						recordAgainBtn.setVisibility(View.VISIBLE);
						setRecordVoiceBtn(PLAY);
						EventBusHelper.getDefault().post(
								new WomanVoiceUploadDialogEvent(true));
					}
				} else {
					Tools.showToast("上传失败");
					// Clearing the voice URL makes initViewData choose RECORD next time.
					setReplyConfig(null);
				}
			}
		} else if ("/setting/uploadVoice".equals(apiName)) {
			if (object instanceof UploadVoiceResponse) {
				UploadVoiceResponse uploadVoiceResponse = (UploadVoiceResponse) object;
				if (uploadVoiceResponse.getIsSucceed() == 1) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						String id = user.getId();
						RecordOperator.updateFileName(mEvent.filePath, id);
						setReplyConfig(id);
					}
					Tools.showToast("上传成功");
					dismissLoadingDialog();
					// Refreshes the button mode and the re-record button from the config just
					// updated.
					initViewData();
				} else {
					Tools.showToast("上传失败");
					setReplyConfig(null);
					dismissLoadingDialog();
				}
			}
		}

	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo,
			String strMsg) {
		// Handles a failure from either endpoint the same way: clears the stored voice URL and
		// closes the loading dialog.
		Tools.showToast("上传失败");
		setReplyConfig(null);
		dismissLoadingDialog();
	}

	/**
	 * Writes into the config object held by the application, so other code reading ReplyCfg sees
	 * the change; null marks that no recording exists.
	 */
	private void setReplyConfig(String filePath) {
		YYApplication myApplication = YYApplication.getInstance();
		if (myApplication != null) {
			GetConfigInfoResponse configInfo = myApplication.getConfigInfo();
			if (configInfo != null) {
				ReplyCfg replyCfg = configInfo.getReplyCfg();
				if (replyCfg != null) {
					replyCfg.setVoiceUrl(filePath);
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// After the user's clip ends, the button goes back to PLAY; after the demo clip only a
		// toast is shown.
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
			mYStop();
		} else {
			Tools.showToast("试听完成");
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// For the user's clip the STOP background is set; the player is then stopped and released,
		// whichever clip was playing.
		if (!playLocal) {
			setRecordVoiceBtn(STOP);
		}
		stop();
		release();
		return false;
	}

	@Override
	public void rebackDefaultStatus() {
		// Only the user's clip is stopped here; demo playback is left running.
		if (!playLocal) {
			setRecordVoiceBtn(STOP);
			stop();
		}
	}

	private void setHeadImage(String url) {
		if (!StringUtils.isEmpty(url)) {
			if (LogUtils.DEBUG)
				LogUtils.e("init =====url===" + url);
			// A headcheck.jpg URL is replaced by the head URL kept in preferences.
			if (!StringUtils.isEmpty(url) && url.contains("headcheck.jpg")) {
				url = YYPreferences.getInstance().getHeadUrl();
			}
			// The view's layout width and height are passed to the loader as the requested image
			// size.
			int viewWidth = mUserIcon.getLayoutParams().width;
			int viewHeight = mUserIcon.getLayoutParams().height;
			LogUtils.e("width ======" + viewWidth + " ,,, height === "
					+ viewHeight);
			// Tags the view with its URL before loading; the default bitmap serves as both the
			// loading image and the error image.
			mUserIcon.setTag(url);
			Bitmap mDefaultBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.user_icon_default);
			YYApplication.getInstance().getUGCImageLoader()
					.get(url, VolleyUtil.getImageListener(mUserIcon, mDefaultBitmap, mDefaultBitmap),
							viewWidth, viewHeight, true);
		}
	}

}
