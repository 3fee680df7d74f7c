/*
 * Avatar upload step after registration. The upload button opens a crop dialog, the chosen file is
 * sent as an upload request, and its bitmap is shown as a preview. A successful upload stores the
 * image on the current user and the head URL in preferences, then moves on to the registration
 * questions. The skip button goes to the questions directly, and both routes finish this activity.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.BaseTools;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;

/**
 * 男用户注册后上传头像，之后回答注册问题
 */
public class MaleRegisterUploadImageActivity extends YYBaseActivity implements View.OnClickListener, NewHttpResponeCallBack {
	private ImageView mHeadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.male_register_upload_image_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName("上传头像");
		mHeadView = (ImageView) findViewById(R.id.male_upload_head);
		findViewById(R.id.male_upload_btn).setOnClickListener(this);
		findViewById(R.id.male_upload_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other clicked view, which here is the skip button, bypasses the upload.
		if (v.getId() == R.id.male_upload_btn) {
			showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
				@Override
				public void onAddImageFinish(String imagePath, Bitmap bitmap) {
					// A cancelled or failed pick gives an empty path, which is ignored.
					if (StringUtils.isEmpty(imagePath)) {
						return;
					}
					try {
						// The file stream and its extension are handed to the request along with
						// the value 1. A file that cannot be opened throws before the request is
						// made, and the only result is a toast.
						RequestApiData.getInstance().uploadImg(new UploadImgRequest(1, new FileInputStream(new File(imagePath)),
								FileUtils.getFileExtName(imagePath)), UploadImgResponse.class, MaleRegisterUploadImageActivity.this);
						if (bitmap != null) {
							// The preview appears right away, before the server answers.
							mHeadView.setImageBitmap(bitmap);
						}
					} catch (Exception e) {
						BaseTools.showToast("读取图片失败");
					}
				}
			});
		} else {
			startAsk4Info();
		}
	}

	/** 进入注册问答 */
	private void startAsk4Info() {
		startActivity(new Intent(mContext, MaleAsk4InfoActivity.class));
		finish();
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("上传头像中...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		if ("/photo/uploadImg".equals(apiName) && object instanceof UploadImgResponse) {
			Image image = ((UploadImgResponse) object).getImage();
			// When the response has no image, nothing happens after the dialog closes, so the user
			// stays here and can retry or skip.
			if (image != null) {
				User user = YYApplication.getInstance().getCurrentUser();
				if (user != null) {
					user.setImage(image);
				}
				YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
				BaseTools.showToast("上传头像成功");
				startAsk4Info();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// On failure the user stays on this screen, and the server's message is shown when there
		// is one.
		BaseTools.showToast(StringUtils.isEmpty(strMsg) ? "上传头像失败" : strMsg);
	}
}
