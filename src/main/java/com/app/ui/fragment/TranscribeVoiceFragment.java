/*
 * Lets the user record a voice greeting, upload it, play it back, and hear a bundled sample. The
 * host must be a MediaPlayerActivity, which does the playback, and an InterceptWomanInfoListener,
 * which swaps pages. One button cycles through the modes kept in tag: a touch in RECORD opens the
 * record dialog, PLAY starts playback and switches to STOP, and STOP halts playback and returns to
 * PLAY. Recording status and completion arrive as EventBus events while the fragment is resumed,
 * and a finished recording is uploaded through setReply with this fragment as the HTTP callback. A
 * successful upload updates the reply config, posts events and, two seconds later, asks the host
 * to replace the page.
 */
package com.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.SetReplyRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetReplyResponse;
import com.app.ui.MediaPlayerActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.voice.RecordFileOperator;
import com.app.util.voice.RecordOperator;
import com.app.widget.RecordVoiceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.listener.PlayEventListener;
import com.yy.util.LogUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class TranscribeVoiceFragment extends Fragment implements View.OnClickListener, NewHttpResponeCallBack, PlayEventListener {
	/**
	 * Button modes. The value held in tag decides what a touch-down on the record button does.
	 */
	private static final int RECORD = 1;
	private static final int PLAY = 2;
	private static final int STOP = 3;
	private MediaPlayerActivity mActivity;
	/**
	 * Last completion event. upLoadVoiceFile reads its path and length, and onSuccess reuses the
	 * path, so it must be set before an upload response arrives.
	 */
	private EventRecordComplete recordEvent;
	private String[] messageList;
	/**
	 * Created lazily by record() and reused. ACTION_UP dismisses it, and so does an automatic
	 * completion event.
	 */
	private RecordVoiceDialog dialog;
	private ImageButton recordVoiceBtn;
	private Button recordAgainBtn;
	/**
	 * Kept and reused so that successive status messages replace the toast text instead of queuing
	 * new toasts.
	 */
	private Toast toastRemaining;
	private ImageView playTestRecord;
	/**
	 * Created in initView. onDestroy clears its queue and nulls it, so the delayed page switch
	 * never runs after destruction.
	 */
	private Handler mHandler;
	
	private InterceptWomanInfoListener callBack;
	
	private int tag = RECORD;
	
	/**
	 * Compared with the fileId of EventPlayStatus to tell the sample's playback apart from the
	 * user's own recording.
	 */
	private String localFileId = "testVoiceId";
	/**
	 * True while the bundled sample plays. It is set by playTestRecord and cleared by a PLAY
	 * touch; while true, the completion, error and reset callbacks leave the button mode alone.
	 */
	private boolean playLocal = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MediaPlayerActivity) getActivity();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so callBack is ready before any view exists.
		callBack = (InterceptWomanInfoListener) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transcribe_voice_fragment, container, false);
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			UmsAgent.onCome(getActivity(), this);
			// Events are delivered only while the fragment is resumed: it registers here and
			// unregisters in onPause.
			EventBusHelper.getDefault().register(this);
			
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			EventBusHelper.getDefault().unregister(this);
		} catch (Exception e) {
			
		}
	}
	
	private void initView(View view) {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		messageList = getResources().getStringArray(R.array.transtion_voice_me);
		Random random = new Random();
		// The string array must be non-empty, since nextInt(0) throws. Example: with 4 entries,
		// index falls in 0..3.
		int index = random.nextInt(messageList.length);
		if(index>=messageList.length){
			index = 0;
		}
		String ranString = messageList[index];
		TextView message = (TextView) view.findViewById(R.id.transcribe_voice_message);
		message.setText("示例：" + ranString);
		playTestRecord = (ImageView) view.findViewById(R.id.transcribevoice_top_iv_2);
		recordVoiceBtn = (ImageButton) view.findViewById(R.id.transcribe_record_button);
		recordAgainBtn = (Button) view.findViewById(R.id.record_again_button);
		// A touch listener rather than a click listener, so that pressing starts recording and
		// releasing (ACTION_UP) dismisses the dialog.
		recordVoiceBtn.setOnTouchListener(new MyOnTouchListener());
		recordAgainBtn.setOnClickListener(this);
		if (playTestRecord != null) {
			playTestRecord.setOnClickListener(this);
		}
		// Registers this fragment as the host's playback listener, so onCompletion, onError and
		// rebackDefaultStatus are called back here.
		mActivity.setPlaySoundListener(this);
		
	}
	
	/**
	 * 关闭dialog的activity
	 */
	public void closeActivity() {
		mActivity.finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.transcribe_record_button == v.getId()) {
			UmsAgent.onCBtn(mActivity, "recordBtnClick");
			RecordVoiceDialog dialog = new RecordVoiceDialog(mActivity);
			dialog.show();
		} else if (R.id.record_again_button == v.getId()) {
			UmsAgent.onCBtn(mActivity, "stopRecordBtnClick");
			mYStop();
			setRecordVoiceBtn(RECORD);
			recordAgainBtn.setVisibility(View.GONE);
		} else if (R.id.transcribevoice_top_iv_2 == v.getId()) {
			UmsAgent.onCBtn(mActivity, "startRecordBtnClick");
			playTestRecord();
		}
	}
	
	private void initViewData() {
		YYApplication application = YYApplication.getInstance();
		if (application != null) {
			GetConfigInfoResponse response = application.getConfigInfo();
			if (response != null) {
				ReplyCfg replyCfg = response.getReplyCfg();
				if (replyCfg != null) {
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
	
    /**
     * 播放示例语音
     */
    private void playTestRecord() {
    	// Set before playing so the completion callback treats this playback as the sample.
    	playLocal = true;
    	if (mActivity.isPlaying()) {
			mActivity.stop();
		}
    	mActivity.play("file:///android_asset/test.m4a");
    }
    
	/**
	 * 设置录音状态
	 */
	private void setRecordVoiceBtn(int tag) {
		// The mode is stored before the background changes, so the next touch acts on it. A value
		// outside the three modes keeps the old background.
		this.tag = tag;
		switch (tag) {
		case RECORD:
			recordVoiceBtn.setBackgroundResource(R.drawable.setting_reply_audio_icon_selector);
			break;
			
		case PLAY:
			recordVoiceBtn.setBackgroundResource(R.drawable.play_audio_icon_selector);
			break;
				
		case STOP:
			recordVoiceBtn.setBackgroundResource(R.drawable.stop_audio_icon_selector);
			break;
		}
		
	}
	
	/**
	 * 停止播放
	 */
	private void mYStop() {
		mActivity.stop();
		setRecordVoiceBtn(PLAY);
	}
	
	/**
	 * 录音
	 */
	public void record() {
		if(dialog == null){
			dialog = new RecordVoiceDialog(mActivity);
		}
		
		// With no current user, nothing is recorded.
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			//每次录音前都重置为temp文件名
			dialog.show(user.getId() + "temp");
		}
	}
	
    public void onEventMainThread(EventRecordStatus event) {
    	noticeAudioMsg(event.msg);
    }
    
    public void onEventMainThread(EventRecordComplete event) {
		recordEvent = event;
		// Automatic completions close the dialog here, manual ones are closed on ACTION_UP. In
		// both cases the upload starts at once.
		if(recordEvent.auto){
			dialog.dismiss();
		}
		upLoadVoiceFile();
	}
    
    /**
     * 如果有文件录制成功很开始上传
     */
	private void upLoadVoiceFile(){
		// The request type falls back to 1 when the config is absent or its type is 0. Example:
		// type 0 sends 1, type 3 sends 3.
		ReplyCfg replyCfg = YYApplication.getInstance().getConfigInfo().getReplyCfg();
		int requestType = 1;
		if(replyCfg != null){
			if(replyCfg.getType() == 0){
				requestType = 1;
			}else{
				requestType = replyCfg.getType();
			}
		}
		//获取输入流和文件大小
		InputStream is = null;
		long size = 0;
		File file = null;
		try {
			file = new File(recordEvent.filePath);
			is = new FileInputStream(file);
			// The size comes from available(). If that throws IOException, file.length() is used
			// instead. If the file is missing, the stream stays null and the size 0, and the
			// request is still sent.
			size = is.available();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			size = file.length();
		}
		if(LogUtils.DEBUG){
			LogUtils.d(size +"==========================================================");
		}
		// The open stream is handed to the request. Responses come back through onResponeStart,
		// onSuccess and onFailure on this fragment.
		RequestApiData.getInstance().setReply(
				new SetReplyRequest(
						requestType, 
						recordEvent.timeLength, 
						is,
						"amr", 
						size),
						SetReplyResponse.class, this);
	}
	
	public void onEventMainThread(EventPlayStatus event){
		// Only the end of the user's own recording resets the button to PLAY; the sample's end
		// just shows a toast.
		if(localFileId.equals(event.fileId)){
			Tools.showToast("试听完毕");
		}else{
			Tools.showToast("播放完成！！");
			setRecordVoiceBtn(PLAY);
		}
	}
	
	
	private void noticeAudioMsg(String msg) {
		if (toastRemaining == null) {
			toastRemaining = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
			toastRemaining.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toastRemaining.setText(msg);
		}
		toastRemaining.show();
	}
	
	public void play() {
		// The path is the user's local recording path from RecordFileOperator. If that file does
		// not exist, the config's voice URL is used. With no current user, nothing plays.
		String path = "";
		YYApplication application = YYApplication.getInstance();
		User user = application.getCurrentUser();
		if (user != null) {
			path = RecordFileOperator.getInstance().createFilePath(user.getId());
			if (!StringUtils.isEmpty(path)) {
				File file = new File(path);
				if (!file.exists()) {
					if (application != null) {
						GetConfigInfoResponse response = application.getConfigInfo();
						if (response != null) {
							ReplyCfg replyCfg = response.getReplyCfg();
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
			
			// Any running playback is stopped first. mYStop sets PLAY, and the STOP set after play
			// overrides it.
			if (mActivity.isPlaying()) {
				mYStop();
			}
			mActivity.play(path);
			
			setRecordVoiceBtn(STOP);
		}
		
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// For the user's own recording the button returns to PLAY, and the player is stopped.
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
			mYStop();
		} else {
			Tools.showToast("试听完成");
		}
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!playLocal) {
			setRecordVoiceBtn(PLAY);
		}
		// The player is stopped and released on every error, including during sample playback;
		// only the button reset depends on playLocal.
		mActivity.stop();
		mActivity.release();
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void rebackDefaultStatus() {
		// During the user's own playback the button is set to STOP and the player is stopped;
		// during sample playback nothing changes.
		if (!playLocal) {
			setRecordVoiceBtn(STOP);
			mActivity.stop();
			
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		// The loading dialog is dismissed in onFailure, and in onSuccess only for a setReply
		// response of the expected type.
		mActivity.showLoadingDialog("正在上传...");
	}

	@Override
	public void onLoading(String apiName, long total, long current) {
		
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		if("/setting/setReply".equals(apiName)){
			if(object instanceof SetReplyResponse){
				mActivity.dismissLoadingDialog();
				
				// Only an isSucceed value of 1 counts as success; any other value is treated like
				// a network failure.
				if ((((SetReplyResponse)object).getIsSucceed()) == 1) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						String userId = user.getId();
						// The recorded path and the user id go to RecordOperator.updateFileName,
						// and the config then stores the user id through setReplyConfig.
						RecordOperator.updateFileName(recordEvent.filePath, userId);
						setReplyConfig(userId);
					}
					
					Tools.showToast("上传成功");
					//统计语音上传成功
					UmsAgent.onCBtn(mActivity, "registFirstSuccess");
					EventBusHelper.getDefault().post(new EventVoiceRecording(true));
					//上传成功，按钮变为可播放状态
					setRecordVoiceBtn(PLAY);
					EventBusHelper.getDefault().post(new WomanVoiceUploadDialogEvent(true));
					// Waits 2 s, so the success toast and events are seen before the next page
					// replaces this fragment. onDestroy removes this callback if the fragment dies
					// first, and nothing is queued once it has died.
					if (mHandler != null) {
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								goFragment3();
							}
						}, 2000);
					}
			        
				} else {
					Tools.showToast("上传失败");
					//上传失败，将语音置空
					setReplyConfig(null);
				}
				
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		Tools.showToast("上传失败");
		//上传失败，将语音置空
		setReplyConfig(null);
		mActivity.dismissLoadingDialog();
	}
	
	/**
	 * Writes into the application's in-memory reply config; null clears the stored voice value. A
	 * missing application, config or ReplyCfg is skipped silently.
	 */
	private void setReplyConfig(String filePath) {
		YYApplication application = YYApplication.getInstance();
		if (application != null) {
			GetConfigInfoResponse response = application.getConfigInfo();
			if (response != null) {
				ReplyCfg replyCfg = response.getReplyCfg();
				if (replyCfg != null) {
					replyCfg.setVoiceUrl(filePath);
				}
			}
		}
	}
	
	private void goFragment3() {
		// Asks the host activity to show the next page, identified by the say-hello layout id.
		callBack.replaceFragment(R.layout.ask_4_info_content_sayhello);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mHandler != null) {
			// Dropping all queued callbacks stops the pending goFragment3 from running on a
			// destroyed fragment.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		UmsAgent.onLeave(getActivity());
	}
	
    private class MyOnTouchListener implements View.OnTouchListener{

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the button's own pressed-state
			// handling still runs.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (tag) {
				case RECORD:
					// Playback is stopped before recording so that the two do not overlap.
					if (mActivity.isPlaying()) {
						mActivity.stop();
					}
					
					record();
					break;
					
				case PLAY:
					// Clearing playLocal makes the completion and error callbacks treat this as
					// the user's own recording.
					playLocal = false;
					play();
					break;
					
				case STOP:
					mYStop();
					break;
				}
				break;
				
			case MotionEvent.ACTION_UP:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			}
			
			return false;
		}
    	
    }
    
}
