/*
 * Composes a tweet with text and picked images and publishes it as a chain of requests. Each
 * picked image path is stored in mPaths and shown as a 60dp preview. Publishing clears mUploaded
 * and calls send, which uploads the image at index mUploaded.size(). Each upload success appends
 * the returned Image and calls send again. Once every path is uploaded, the tweet is sent with the
 * text and the uploaded list, so images go up one at a time in the order picked.
 */
package com.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.event.EventSendTweet;
import com.app.model.Image;
import com.app.model.request.SendTweetRequest;
import com.app.model.request.UploadTweetImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.file.FileUtils;
import com.yy.util.image.ImageUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 发表新鲜事：编辑动态内容，添加图片；发表时逐张上传图片，再发表动态
 */
public class ReleaseThemeActivity extends YYBaseActivity implements NewHttpResponeCallBack {
	private EditText mText;
	private LinearLayout mImages;
	/** 选好的图片路径 */
	private ArrayList<String> mPaths = new ArrayList<String>();
	/** 已上传的图片 */
	private ArrayList<Image> mUploaded = new ArrayList<Image>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_theme_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setTitleName("发表新鲜事");
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarFragment.setRightBtnName(R.string.new_thing_publish, new ActionBarFragment.IActionBarRightBtnOnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing restarts the chain at the first image, so publishing again after a
				// failure uploads every image again.
				mUploaded.clear();
				send();
			}
		});
		mText = (EditText) findViewById(R.id.release_theme_text);
		mImages = (LinearLayout) findViewById(R.id.release_theme_images);
		findViewById(R.id.release_theme_add_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInsertSinglePictureDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
					@Override
					public void onAddImageFinish(String imagePath, Bitmap bitmap) {
						// An empty path adds neither a path nor a preview.
						if (!StringUtils.isEmpty(imagePath)) {
							mPaths.add(imagePath);
							ImageView image = new ImageView(mContext);
							image.setImageBitmap(bitmap);
							int size = (int) ImageUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 60f);
							mImages.addView(image, new LinearLayout.LayoutParams(size, size));
						}
					}
				});
			}
		});
	}

	/** 上传下一张图片，都传完后发表动态 */
	private void send() {
		// mUploaded.size() is both the count done and the index of the next path: with 3 paths,
		// sizes 0, 1 and 2 upload images and 3 sends the tweet.
		if (mUploaded.size() < mPaths.size()) {
			String path = mPaths.get(mUploaded.size());
			try {
				RequestApiData.getInstance().uploadTweetImg(new UploadTweetImgRequest(new FileInputStream(path),
						FileUtils.getFileExtName(path)), UploadImgResponse.class, this);
			} catch (FileNotFoundException e) {
				Tools.showToast("读取图片失败");
			}
		} else {
			// No response class is given; onSuccess recognises this call by its API name alone.
			RequestApiData.getInstance().sendTweet(new SendTweetRequest(mText.getText().toString(), mUploaded), null, this);
		}
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("发表中...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Each upload success advances the chain by one image.
		if ("/ugcTweet2/uploadTweetImg".equals(apiName) && object instanceof UploadImgResponse) {
			mUploaded.add(((UploadImgResponse) object).getImage());
			send();
		} else if ("/ugcTweet2/sendTweet".equals(apiName)) {
			dismissLoadingDialog();
			// An EventSendTweet is posted for subscribers before the screen closes.
			EventBusHelper.getDefault().post(new EventSendTweet(1));
			finish();
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		// Any failure, upload or send, ends the chain; pressing publish starts over.
		dismissLoadingDialog();
		Tools.showToast(strMsg);
	}
}
