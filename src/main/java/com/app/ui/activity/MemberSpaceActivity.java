/*
 * Shows another member's space: a row of photo thumbnails, a read-only base-info block, hobby and
 * character tags, and a say-hello button. onCreate reads the member from the "userBase" extra and
 * closes at once without it. It turns the member into a User, directly or through a Gson round
 * trip, so the photo, info and tag helpers can read the full profile. Pressing say-hello sends a
 * request with this activity as callback. A success marks the member, disables the button and
 * posts a SayHelloEvent with the caller's "position" extra. Pending requests are cancelled in
 * onDestroy.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.SayHelloEvent;
import com.app.model.IdNamePair;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.JumpStrategy;
import com.app.util.Tools;
import com.app.widget.expandabletextview.MyTagTextView;
import com.app.widget.viewflow.BaseInfoView;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.image.ImageUtil;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员空间：照片、资料、打招呼
 */
public class MemberSpaceActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	/** 从会话进入时不显示打招呼按钮 */
	private static final int USER_INFO_BTN_TYPE_CHAT = 1;

	/** 查看的会员 */
	private UserBase mMember;
	/**
	 * Set in onCreate and reused by setSayHelloDone, both for a member already greeted and after a
	 * successful request.
	 */
	private Button mSayHelloBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_space_layout);
		// The return keeps the rest of onCreate from dereferencing a null member after finish is
		// requested.
		mMember = (UserBase) getIntent().getSerializableExtra("userBase");
		if (mMember == null) {
			finish();
			return;
		}
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(StringUtils.isEmpty(mMember.getNickName()) ? "" : mMember.getNickName());
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		// The whole header view is hidden when the jump strategy asks for it, guarded against the
		// fragment having no view.
		if (JumpStrategy.hideHeadMenu(this) && actionBarFragment.getView() != null) {
			actionBarFragment.getView().setVisibility(View.GONE);
		}

		// A plain UserBase is copied through JSON into a User, so shared fields carry over and
		// fields only User has stay unset; initPhotos and appendTags both cope with null lists.
		User user = mMember instanceof User ? (User) mMember : new Gson().fromJson(new Gson().toJson(mMember), User.class);
		initPhotos(user);

		YYDataPool pool = YYDataPool.getInstance(mContext);
		BaseInfoView baseInfoView = (BaseInfoView) findViewById(R.id.member_space_base_info);
		baseInfoView.setUserInfo(user, mContext, pool);
		baseInfoView.setOnCompleteListener(new BaseInfoView.OnCompleteListener() {
			@Override
			public void onComplete(int resId) {
				// 他人资料不可编辑
			}
		});

		// Tags become one text: the hobby line, then the character line, joined by <br/> only when
		// both exist; e.g. title T with hobbies resolving to A and B gives "TA、B".
		StringBuilder tags = new StringBuilder();
		appendTags(tags, getString(R.string.member_space_hobby), pool, pool.getInterset(), user.getListHobby());
		appendTags(tags, getString(R.string.member_space_character), pool, pool.getCharacter(), user.getListDisposition());
		((MyTagTextView) findViewById(R.id.member_space_tags)).setText(tags.toString());

		mSayHelloBtn = (Button) findViewById(R.id.member_space_say_hello);
		// The chat check comes first, so even an already greeted member gets no button when opened
		// from a chat; a greeted member gets the disabled state, and only an ungreeted one gets a
		// click handler.
		if (getIntent().getIntExtra("userInfoBtnType", 0) == USER_INFO_BTN_TYPE_CHAT) {
			mSayHelloBtn.setVisibility(View.GONE);
		} else if (mMember.isSayHello()) {
			setSayHelloDone();
		} else {
			mSayHelloBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmsAgent.onCBtn(mContext, "memberSpaceSayHello");
					// Start, success and failure of this request come back to this activity's
					// callback methods.
					RequestApiData.getInstance().sayHello(new SayHelloRequest(mMember.getId(), 1),
							SayHelloResponse.class, MemberSpaceActivity.this);
				}
			});
		}
	}

	/** 照片：相册，没有相册时用头像；点击打开大图 */
	private void initPhotos(User user) {
		// Album photos come first; the avatar is a single-item fallback only when the album is
		// null or empty, and with neither the row stays empty. The list is final because the click
		// listeners hand it whole to ImagePreviewActivity.
		final ArrayList<Image> listImage = new ArrayList<Image>();
		List<Image> album = user.getListImage();
		if (album != null && album.size() > 0) {
			listImage.addAll(album);
		} else if (user.getImage() != null) {
			listImage.add(user.getImage());
		}
		LinearLayout photos = (LinearLayout) findViewById(R.id.member_space_photos);
		// Each thumbnail is a 100dp square converted to pixels, and the same size is passed to the
		// loader as the requested bitmap size.
		int size = (int) ImageUtil.applyDimension(mContext, TypedValue.COMPLEX_UNIT_DIP, 100.0F);
		// Decoded once and shared by every thumbnail as the placeholder and as the loading and
		// error image.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_default);
		for (int i = 0; i < listImage.size(); i++) {
			// Copied into a final local so each click listener captures its own index.
			final int position = i;
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// The margin is in raw pixels, not dp.
			params.rightMargin = 8;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(defaultBitmap);
			// The thumbnail URL is preferred and the full image URL is the fallback; with neither,
			// the default bitmap stays and nothing is requested.
			String url = listImage.get(i).getThumbnailUrl();
			if (StringUtils.isEmpty(url)) {
				url = listImage.get(i).getImageUrl();
			}
			if (!StringUtils.isEmpty(url)) {
				imageView.setTag(url);
				YYApplication.getInstance().getUGCImageLoader().get(url,
						VolleyUtil.getImageListener(imageView, defaultBitmap, defaultBitmap),
						size, size, false);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImagePreviewActivity.class);
					// The preview gets the tapped index together with the full list.
					intent.putExtra("imagePosition", position);
					intent.putExtra("listImage", listImage);
					startActivity(intent);
				}
			});
			photos.addView(imageView);
		}
	}

	/**
	 * Resolves each id to a name through the pool's lookup in kvs, skips ids with no name, and
	 * joins the rest with 、. A line is added only when at least one name resolved, prefixed with
	 * <br/> if tags already holds text. Null or empty ids add nothing.
	 */
	private void appendTags(StringBuilder tags, String title, YYDataPool pool, ArrayList<IdNamePair> kvs,
			ArrayList<Integer> ids) {
		if (ids == null || ids.size() == 0) {
			return;
		}
		StringBuilder names = new StringBuilder();
		for (Integer id : ids) {
			String name = pool.getKvsName(kvs, id);
			if (!StringUtils.isEmpty(name)) {
				names.append(names.length() > 0 ? "、" : "").append(name);
			}
		}
		if (names.length() > 0) {
			tags.append(tags.length() > 0 ? "<br/>" : "").append(title).append(names);
		}
	}

	/**
	 * Disabling the button blocks a second request, and the text switches to the greeted message.
	 */
	private void setSayHelloDone() {
		mSayHelloBtn.setText(R.string.str_sayed_hello_message);
		mSayHelloBtn.setEnabled(false);
	}

	@Override
	public void onResponeStart(String apiName) {
		// The dialog is closed again in onSuccess or onFailure.
		showLoadingDialog("打招呼中...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// Only the say-hello response is handled; any other API name is ignored.
		if ("/msg/sayHello".equals(apiName) && object instanceof SayHelloResponse) {
			SayHelloResponse response = (SayHelloResponse) object;
			if (response.getIsSucceed() == 1) {
				// The member object itself is flagged, so its isSayHello reads true from here on.
				mMember.setSayHello(true);
				setSayHelloDone();
				onCompleteLoadingDialog(getString(R.string.str_sayed_hello_message),
						getResources().getDrawable(R.drawable.say_hello_completed_icon));
				// position falls back to -1 when the caller passed none; subscribers get the
				// member id, that position and true.
				EventBusHelper.getDefault().post(
						new SayHelloEvent(mMember.getId(), getIntent().getIntExtra("position", -1), true));
			} else {
				// When the server refuses, the dialog closes, the server's message is shown and
				// the button stays active.
				dismissLoadingDialog();
				Tools.showToast(response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		Tools.showToast(strMsg);
	}

	@Override
	protected void onDestroy() {
		// Cancels requests registered with this callback so no response reaches a destroyed
		// activity.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroy();
	}
}
