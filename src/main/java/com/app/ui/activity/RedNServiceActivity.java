/*
 * Shows a user's progress toward receiving a matchmaker service and lets them act on it. It
 * displays the info-completion percentage, whether a portrait is uploaded, and a button that
 * requests the service. The cached user is read from the application when the instance is built.
 * It is re-read after profile edits, change events or a portrait upload, and each time
 * initViewData redraws both status rows. Button clicks lead to a profile editor, a picture picker
 * whose file is uploaded, or the receive-service request, and server replies come back through the
 * NewHttpResponeCallBack methods keyed by API path.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.ChangeInfoEvent;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.ReceiveServiceResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.RedNServiceQuestionDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class RedNServiceActivity extends YYBaseActivity implements
		NewHttpResponeCallBack, View.OnClickListener {

	/**
	 * Compared against resultCode in onActivityResult. A child that returns without setting a
	 * result gives 0, the platform's canceled value, which matches QUESTION_SAVE_FAIL and
	 * refreshes nothing.
	 */
	public final static int QUESTION_SAVE_FAIL = 0;
	public final static int QUESTION_SAVE_OK = 1;
	public final static int USERINFO_SAVE_OK = 2;

	private TextView completeInfoText;
	private TextView uploadPhotoText;
	private TextView uploadPhotoTextExplain;// 上传头像的第二行说明
	private ImageView completeInfoIv;
	private ImageView uploadPhotoIv;

	private Button completeInfoB;
	private Button uploadPhotoB;
	private Button receiveServiceB;// 领取
	private LinearLayout bottomText, bottomBtn;

	/**
	 * Read once when the instance is created and may be null; initViewData treats a null user as
	 * 0% with no portrait.
	 */
	User user = YYApplication.getInstance().getCurrentUser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is set ahead of super.onCreate so it is already in place when the base class's
		// creation runs.
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redn);
		// Pairs with the unregister in onDestroy; onEventMainThread receives ChangeInfoEvent only
		// while registered.
		EventBusHelper.getDefault().register(this);
		intiActonBar();
		initView();
		initViewData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
	}

	private void intiActonBar() {
		// The title bar is a fragment declared in the layout, so this has to run after
		// setContentView.
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.redn_action_bar_fragment);

		actionBarFragment.setTitleName(getResources().getString(
				R.string.redn_action_bar_title));

		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onCBtn(RedNServiceActivity.this.mContext,
								"btnBack");
						RedNServiceActivity.this.finish();
					}
				});

	}

	private void initView() {
		completeInfoText = (TextView) findViewById(R.id.user_info_text_1);
		uploadPhotoText = (TextView) findViewById(R.id.user_info_text_2);
		uploadPhotoTextExplain = (TextView) findViewById(R.id.user_info_text_2_1);

		completeInfoIv = (ImageView) findViewById(R.id.user_info_text_1_icon);
		uploadPhotoIv = (ImageView) findViewById(R.id.user_info_text_2_icon);

		completeInfoB = (Button) findViewById(R.id.user_info_btn_1);
		uploadPhotoB = (Button) findViewById(R.id.user_info_btn_2);
		receiveServiceB = (Button) findViewById(R.id.user_info_btn_4);
		bottomText = (LinearLayout) findViewById(R.id.redn_bottom_text);
		bottomBtn = (LinearLayout) findViewById(R.id.redn_bottom_btn);

		completeInfoB.setOnClickListener(this);
		uploadPhotoB.setOnClickListener(this);
		receiveServiceB.setOnClickListener(this);

	}

	private void initViewData() {
		// For example, an info level of 65 gives 完善资料度：65%, which is formatted into the template
		// and then colored.
		String str = "完善资料度：" + (user != null ? user.getInfoLevel() : 0) + "%";
		String complete = String.format(
				getResources().getString(R.string.redn_text_5), str);
		// At 80% or more completion counts as done, so the button is hidden and the check icon
		// shown; below that the views keep their layout defaults.
		if (user != null && user.getInfoLevel() >= 80) {
			completeInfoB.setVisibility(View.GONE);
			completeInfoIv.setVisibility(View.VISIBLE);
		}
		// Colors from index 10 up to one character before the end of the formatted text.
		completeInfoText.setText(highlightCompleteInfo(complete, 10, 1));

		String uploadphoto = null;
		if (user != null && user.getImage() != null) {
			// A portrait counts as uploaded only when Tools.hasPortrait accepts the thumbnail URL;
			// then the upload button and the second explanation line are hidden.
			if (Tools.hasPortrait(user.getImage().getThumbnailUrl())) {
				uploadphoto = String.format(
						getResources().getString(R.string.redn_text_6), "已上传");
				uploadPhotoB.setVisibility(View.GONE);
				uploadPhotoIv.setVisibility(View.VISIBLE);
				uploadPhotoTextExplain.setVisibility(View.GONE);
			} else {
				uploadphoto = String.format(
						getResources().getString(R.string.redn_text_6), "未上传");
			}

		} else {
			uploadphoto = String.format(
					getResources().getString(R.string.redn_text_6), "未上传");
		}

		uploadPhotoText.setText(uploadphoto);

	}

	/**
	 * Runs on the main thread; only an event flagged as a change reloads the user and redraws both
	 * rows.
	 */
	public void onEventMainThread(ChangeInfoEvent item) {
		if (item != null) {
			if (item.getIsChange()) {
				user = YYApplication.getInstance().getCurrentUser();
				initViewData();

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id across the three buttons registered in initView.
		if (R.id.user_info_btn_1 == v.getId()) {
			UmsAgent.onCBtn(mContext, "perfectInfoClick");

			goToCompleteInfo();

		} else if (R.id.user_info_btn_2 == v.getId()) {
			uploadPortrait();

		} else if (R.id.user_info_btn_4 == v.getId()) {
			UmsAgent.onCBtn(mContext, "getRedNServiceBtnClick");

			getService();

		}

	}

	private void goToCompleteInfo() {
		Intent intent = new Intent(mContext, CompleteInfoActivity.class);
		intent.putExtra("userBase", user);

		// USERINFO_SAVE_OK doubles as the request code, but the refresh in onActivityResult
		// depends on the result code the editor returns.
		startActivityForResult(intent, USERINFO_SAVE_OK);
	}

	private void uploadPortrait() {
		// The picker hands back a local file path; an empty path or a missing user skips the
		// upload.
		showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
			@Override
			public void onAddImageFinish(String path, Bitmap bitmap) {
				if (!StringUtils.isEmpty(path) && user != null) {
					// The extension and an open stream over the file go to uploadImg with a first
					// argument of 1, and the reply arrives in onSuccess under /photo/uploadImg. A
					// file that cannot be opened is only logged and nothing is sent.
					String imageSuffix = FileUtils.getFileExtName(path);
					InputStream is = null;
					try {
						is = new FileInputStream(new File(path));
						RequestApiData.getInstance().uploadImg(
								new UploadImgRequest(1, is, imageSuffix),
								UploadImgResponse.class,
								RedNServiceActivity.this);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void answerQuestion() {
		Intent intent = new Intent(this, RedNQuestionsActivity.class);
		startActivityForResult(intent, QUESTION_SAVE_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matched on resultCode, not requestCode, so either success code reloads the user and
		// redraws, whichever screen returned it.
		switch (resultCode) {
		case QUESTION_SAVE_OK: {
			user = YYApplication.getInstance().getCurrentUser();
			initViewData();

		}
			break;
		case USERINFO_SAVE_OK: {

			user = YYApplication.getInstance().getCurrentUser();
			initViewData();

		}
			break;
		case QUESTION_SAVE_FAIL:

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getService() {
		RequestApiData.getInstance().receiveService(
				ReceiveServiceResponse.class, this);
	}

	private void setHead() {
		// Stores the cached user, whose image the caller has just set, as the application's
		// current user; any error, OutOfMemoryError included, is only logged.
		try {
			Image image = user.getImage();
			user.setImage(image);
			YYApplication.getInstance().setCurrentUser(user);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text with a foreground color span from begin to length minus end. With 20
	 * characters, begin 10 and end 1, characters 10 to 18 are colored and the last stays plain.
	 * The text must be at least begin plus end characters long or setSpan throws.
	 */
	private CharSequence highlightCompleteInfo(String str, int begin, int end) {
		SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
				str);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.color_f25e3d));
		mSpannableStringBuilder.setSpan(yellowSpan, begin, str.length() - end,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return mSpannableStringBuilder;
	}

	@Override
	public void onResponeStart(String apiName) {
		// Only the receive-service request shows a loading dialog; the portrait upload runs
		// without one.
		if ("/setting/receiveService".equals(apiName)) {
			showLoadingDialog("正在领取中...");
		}

	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {

		if ("/setting/receiveService".equals(apiName)) {
			if (object instanceof ReceiveServiceResponse) {
				// An isSucceed of 1 swaps the bottom button row for the text row and opens the
				// question dialog, while any other value leaves the buttons in place. The loading
				// dialog is closed in both cases.
				if (1 == ((ReceiveServiceResponse) object).getIsSucceed()) {
					bottomText.setVisibility(View.VISIBLE);
					bottomBtn.setVisibility(View.GONE);

					RedNServiceQuestionDialog dialog = RedNServiceQuestionDialog
							.newInstance();
					dialog.show(getSupportFragmentManager(), mContext);
				}
				dismissLoadingDialog();
			}
		} else if ("/photo/uploadImg".equals(apiName)) {
			if (object instanceof UploadImgResponse) {
				UploadImgResponse uploadInfo = (UploadImgResponse) object;
				if (uploadInfo != null && uploadInfo.getImage() != null
						&& user != null) {
					Image image = uploadInfo.getImage();
					user.setImage(image);
					// The new image is put on the cached user before setHead stores that user in
					// the application, and the thumbnail URL is saved in preferences too.
					setHead();
					YYPreferences.getInstance().setHeadUrl(
							image.getThumbnailUrl());
					// Decides below whether the recording screen opens. The user is re-read from
					// the application first, so later reads use the stored copy.
					ReplyCfg replyCfg = Tools.getReplyCfgVoice();
					// 缓存
					user = YYApplication.getInstance().getCurrentUser();

					// 需要上传红娘语音且尚未上传时，跳转到录音页
					if (replyCfg != null
							&& replyCfg.getMatchmakerUploadVoice() == 1
							&& TextUtils.isEmpty(replyCfg.getVoiceUrl())) {
						UmsAgent.onCBtn(this, "hnChoiceGoUp");

						Intent intent = new Intent(this,
								TranscribeVoiceActivity.class);
						// Marks where the recording screen was opened from; the status rows are
						// redrawn right after, whether or not it opens.
						intent.putExtra("from", "avoidHongNiang");
						startActivity(intent);
					}

					initViewData();

				}
			}
		}

	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {

		// Any receive-service failure is reported as unmet conditions regardless of errorNo or
		// strMsg. A failed portrait upload shows nothing.
		if ("/setting/receiveService".equals(apiName)) {

			Tools.showToast("领取条件未满足，不能领取");
			dismissLoadingDialog();
		}

	}

}
