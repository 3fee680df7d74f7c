/*
 * Shows the user's integrity level as five stars built from four checks, and lets the user act on
 * each check. Identity verification is worth two stars; phone, photos and profile info are worth
 * one each. init looks up every view and attaches the row listeners, but only when a current user
 * exists. Each per-check method clears its own star row, refills it and returns whether the check
 * passed, and initIntergrityLevel calls all four to rebuild the total row. Event-bus events for
 * phone verification, identity verification and profile changes re-run the matching pieces. The
 * activity registers for these events in onCreate and unregisters in onDestroy. A photo upload
 * puts the returned image at the front of the user's list and runs init again.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.ChangeInfoEvent;
import com.app.event.EventIdentityAuth;
import com.app.event.EventPhoneAuth;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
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
import java.util.ArrayList;
import java.util.List;

public class IntegrityAuthActivity extends YYBaseActivity {

	/**
	 * Shows the profile completion percent; the field is null until init runs with a user.
	 */
	private TextView nowInformationPercent;
	private TextView uploadPhotoCount;

	private TextView uploadPhotoTv;
	private TextView informationTv;
	private TextView phoneAuthTv;
	private TextView identityAuthTv;

	/**
	 * Holds the combined row of five stars, rebuilt from scratch by initIntergrityLevel.
	 */
	private LinearLayout intergrityLevelStar;
	private LinearLayout identityAuthStar;
	private LinearLayout phoneAuthStar;
	private LinearLayout uploadPhotoStar;
	private LinearLayout informationStar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.integrity_auth_layout);
		// Registration lets the onEventMainThread handlers below receive events; onDestroy removes
		// it.
		EventBusHelper.getDefault().register(this);
		// The real-name hint and its divider are shown or hidden together.
		if (Tools.isRealNameVerify()) {
			findViewById(R.id.real_name_hint).setVisibility(View.VISIBLE);
			findViewById(R.id.line0).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.line0).setVisibility(View.GONE);
			findViewById(R.id.real_name_hint).setVisibility(View.GONE);
		}
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {

			@Override
			public void onClick(View view) {
				UmsAgent.onCBtn(mContext, "btnBack");
				finish();
			}
		});
		String from = getIntent().getStringExtra("from");
		// Opened with "mySpace" as the "from" extra, the screen uses a literal title; any other
		// value or no extra uses the string resource.
		if ("mySpace".equals(from)) {
			actionBarFragment.setTitleName("诚信等级");
		} else {
			actionBarFragment.setTitleName(R.string.setting_integity_auth);
		}

		// Every view lookup happens inside init, and only when a user exists. With no user the
		// fields stay null, and the phone and identity events skip their refresh.
		init();
	}

	/**
	 * The four checks run first, so the per-check rows are refreshed as a side effect. Filled
	 * stars are then added before empty ones, always five in total. For example, with identity and
	 * info failing and phone and photos passing, the row gets two star_02 images followed by three
	 * star_01 images.
	 */
	private void initIntergrityLevel() {
		intergrityLevelStar.removeAllViews();
		boolean identityAuthFlag = initIdentityAuth();
		boolean phoneAuthFlag = initPhoneAuth();
		boolean uploadAuthFlag = initUploadPhoto();
		boolean informationFlag = initInformation();
		if (identityAuthFlag) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.star_02);
				intergrityLevelStar.addView(imageView);
			}
		}
		if (phoneAuthFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(imageView);
		}
		if (uploadAuthFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(imageView);
		}
		if (informationFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			intergrityLevelStar.addView(imageView);
		}

		if (!identityAuthFlag) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.star_01);
				intergrityLevelStar.addView(imageView);
			}
		}
		if (!phoneAuthFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(imageView);
		}
		if (!uploadAuthFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(imageView);
		}
		if (!informationFlag) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			intergrityLevelStar.addView(imageView);
		}
	}

	/**
	 * Passes only when getIsVerifyIdentity() is 1. Both outcomes draw two stars, and the button
	 * text switches between the certify and re-certify strings.
	 */
	private boolean initIdentityAuth() {
		identityAuthStar.removeAllViews();
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null && user.getIsVerifyIdentity() == 1) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.star_02);
				identityAuthStar.addView(imageView);
			}
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
			return true;
		} else {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.star_01);
				identityAuthStar.addView(imageView);
			}
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
			return false;
		}
	}

	/**
	 * A non-empty mobile string counts as verified here, whereas the identity button checks
	 * getIsVerifyMobile() instead.
	 */
	private boolean initPhoneAuth() {
		phoneAuthStar.removeAllViews();
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null && (!StringUtils.isEmpty(user.getMobile()))) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			phoneAuthStar.addView(imageView);
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
			return true;
		} else {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			phoneAuthStar.addView(imageView);
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
			return false;
		}
	}

	/**
	 * With no user it returns false without adding any star, so this row stays empty. The check
	 * needs at least three images in the list, and then at least three of them that count.
	 */
	private boolean initUploadPhoto() {
		uploadPhotoStar.removeAllViews();
		User user = YYApplication.getInstance().getCurrentUser();
		if (user == null) {
			return false;
		} else {
			if (user.getListImage().size() >= 3) {
				int authorizeNum = 0;
				// count photos that are neither the main image nor placeholders
				for (Image image : user.getListImage()) {
					// For example, a list of four with one main image (isMain 10) and one "empty"
					// thumbnail counts 2, so the check fails.
					if (image.getIsMain() != 10 && !"empty".equals(image.getThumbnailUrl())) {
						authorizeNum ++;
					}
				}
				ImageView imageView = new ImageView(this);
				if (authorizeNum >= 3) {
					imageView.setBackgroundResource(R.drawable.star_02);
					uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_upload_continue));
					uploadPhotoStar.addView(imageView);
					
					// The count text shows the full list size, which includes the main image and
					// placeholders, not only the counted photos.
					int size = user.getListImage().size();
					if(size < 0){
						size = 0;
					}
					int color = getResources().getColor(R.color.color_f25e3d);
					uploadPhotoCount.setText(Html.fromHtml("目前有<font color=" + color + ">" + size + "张</font>照片"));
					return true;
				}
				imageView.setBackgroundResource(R.drawable.star_01);
				uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
				uploadPhotoStar.addView(imageView);
				
				int size = user.getListImage().size();
				if(size < 0){
					size = 0;
				}
				int color = getResources().getColor(R.color.color_f25e3d);
				uploadPhotoCount.setText(Html.fromHtml("目前有<font color=" + color + ">" + size + "张</font>照片"));
				return false;
			}
			// Fewer than three list entries fails without scanning the list.
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			uploadPhotoStar.addView(imageView);
			uploadPhotoTv.setText(getResources().getString(R.string.setting_identity_go_to_update));
			
			int size = user.getListImage().size();
			if(size < 0){
				size = 0;
			}
			int color = getResources().getColor(R.color.color_f25e3d);
			uploadPhotoCount.setText(Html.fromHtml("目前有<font color=" + color + ">" + size + "张</font>照片"));
			return false;
		}
	}

	/**
	 * Both 100 and above and 90 to 99 pass with one filled star, differing only in button text.
	 * For example, 95 shows the continue-to-perfect text, and 89 fails.
	 */
	public boolean initInformation() {
		informationStar.removeAllViews();
		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null && user.getInfoLevel() >= 100) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			informationStar.addView(imageView);
			informationTv.setText(getResources().getString(R.string.setting_identity_finished));
			return true;
		} else if (user != null && user.getInfoLevel() >= 90) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_02);
			informationStar.addView(imageView);
			informationTv.setText(getResources().getString(R.string.setting_identity_perfect_continue));
			return true;
		} else {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.star_01);
			informationStar.addView(imageView);
			informationTv.setText(getResources().getString(R.string.setting_identity_go_to_perfect));
			return false;
		}
	}

	/**
	 * Also re-run after a successful photo upload, which looks up the views again and replaces
	 * every listener.
	 */
	private void init() {

		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null) {
			nowInformationPercent = (TextView) findViewById(R.id.now_information_percent);
			uploadPhotoCount = (TextView) findViewById(R.id.upload_photo_count);
			intergrityLevelStar = (LinearLayout) findViewById(R.id.intergrity_level_star);
			identityAuthStar = (LinearLayout) findViewById(R.id.identity_auth_star);
			phoneAuthStar = (LinearLayout) findViewById(R.id.phone_auth_star);
			uploadPhotoStar = (LinearLayout) findViewById(R.id.upload_photo_star);
			informationStar = (LinearLayout) findViewById(R.id.information_star);
			uploadPhotoTv = (TextView) findViewById(R.id.upload_photo_button);
			informationTv = (TextView) findViewById(R.id.information_button);
			phoneAuthTv = (TextView) findViewById(R.id.phone_auth_button);
			identityAuthTv = (TextView) findViewById(R.id.identity_auth_button);

			RelativeLayout identityAuthButton = (RelativeLayout) findViewById(R.id.identity_auth_layout);
			RelativeLayout phoneAuthButton = (RelativeLayout) findViewById(R.id.phone_auth_layout);
			RelativeLayout uploadPhotoButton = (RelativeLayout) findViewById(R.id.upload_photo_layout);
			RelativeLayout informationButton = (RelativeLayout) findViewById(R.id.information_layout);

			// This must come after the lookups above, because the star methods use these fields
			// directly.
			initIntergrityLevel();
			int userLevel = user.getInfoLevel();
			int color = getResources().getColor(R.color.color_f25e3d);
			// The percent is the raw getInfoLevel() value wrapped in a coloured font tag.
			nowInformationPercent.setText(Html.fromHtml("目前<font color=" + color + ">" + userLevel + "%" + "</font>"));
			identityAuthButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmsAgent.onCBtn(mContext, "dentityAuthenticationClick");
					User userInfo = YYApplication.getInstance().getCurrentUser();
					// Goes straight to IdentityAuthActivity only with a verified mobile, a
					// non-empty thumbnail URL and an info level of at least 80. Otherwise it opens
					// the prerequisite screen, which hides the steps already met.
					if (userInfo != null && userInfo.getIsVerifyMobile() == 1 && userInfo.getImage() != null
							&& userInfo.getImage().getThumbnailUrl() != null
							&& !"".equals(userInfo.getImage().getThumbnailUrl()) && userInfo.getInfoLevel() >= 80) {
						Intent intent = new Intent(mContext, IdentityAuthActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, IdtentityAuthBeforeActivity.class);
						startActivity(intent);
					}
				}
			});

			phoneAuthButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), PhoneAuthActivity.class);
					startActivity(intent);
				}
			});

			uploadPhotoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the single-picture dialog, whereas the head portrait upload on the
					// prerequisite screen uses the crop dialog.
					showInsertSinglePictureDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {

						@Override
						public void onAddImageFinish(String imagePath, Bitmap bitmap) {
							User user = YYApplication.getInstance().getCurrentUser();
							if (!StringUtils.isEmpty(imagePath) && user != null) {
								String imageSuffix = FileUtils.getFileName(imagePath);
								try {
									InputStream is = new FileInputStream(new File(imagePath));
									// Request type 2 is used for gallery photos, as opposed to 1
									// for the head portrait.
									RequestApiData.getInstance().uploadImg(new UploadImgRequest(2, is, imageSuffix), UploadImgResponse.class,
											new NewHttpResponeCallBack() {

												@Override
												public void onSuccess(String apiName, Object object) {
													if (object != null) {
														if (object instanceof UploadImgResponse) {
															UploadImgResponse uploadInfo = (UploadImgResponse) object;
															if (uploadInfo != null && uploadInfo.getImage() != null) {
																Image image = uploadInfo.getImage();
																User user = YYApplication.getInstance().getCurrentUser();
																if (user != null) {
																	List<Image> listImage = user.getListImage();
																	if (listImage != null) {
																		// The new image goes to index 0. A null list is
																		// replaced by a new one holding only this image.
																		listImage.add(0, image);
																		user.setListImage(listImage);
																	} else {
																		ArrayList<Image> list = new ArrayList<Image>();
																		list.add(0, image);
																		user.setListImage(list);
																	}
																	Tools.showToast("上传成功");
																	YYApplication.getInstance().setCurrentUser(user);
																	// Re-running init refreshes every star row and both
																	// percent and count texts from the updated list.
																	init();
																}
															} else {
																Tools.showToast("上传失败");
															}
															// Posted whenever the response type matches, even
															// when it carried no image. This activity's own
															// ChangeInfoEvent handler then refreshes the info
															// and total rows again.
															EventBusHelper.getDefault().post(new ChangeInfoEvent(true, true));
														} else {
															Tools.showToast("上传失败");
														}
													}
													dismissLoadingDialog();
												}

												@Override
												public void onLoading(String apiName, long count, long current) {

												}

												@Override
												public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
													if (!StringUtils.isEmpty(strMsg)) {
														Tools.showToast(strMsg);
													} else {
														Tools.showToast("加载失败");
													}
													dismissLoadingDialog();
												}

												@Override
												public void onResponeStart(String apiName) {
													showLoadingDialog("正在加载中...");
												}

											});

								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});

			informationButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					User user = YYApplication.getInstance().getCurrentUser();
					if (user != null) {
						Intent intent = new Intent(mContext, CompleteInfoActivity.class);
						intent.putExtra("userBase", user);
						startActivity(intent);
					}
				}
			});
		}
	}

	public void onEventMainThread(EventPhoneAuth item) {
		// phoneAuthTv is non-null only after init ran with a user, so the event is ignored if the
		// screen was built without one.
		if (item.phoneNumber != null && !"".equals(item.phoneNumber) && phoneAuthTv != null) {
			initPhoneAuth();
			initIntergrityLevel();
			// Sets the re-certify text regardless of what initPhoneAuth chose, even if the user's
			// mobile field is still empty.
			phoneAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
	}

	public void onEventMainThread(EventIdentityAuth item) {
		// Both the real name and the card number must be non-empty; the text view check guards
		// against init never having run.
		if (item.srealName != null && !"".equals(item.srealName) && item.cardNo != null && !"".equals(item.cardNo)
				&& identityAuthTv != null) {
			initIdentityAuth();
			initIntergrityLevel();
			identityAuthTv.setText(getResources().getString(R.string.setting_identity_re_go_to_the_certification));
		}
	}

	public void onEventMainThread(ChangeInfoEvent item) {
		if (item.getIsChange()) {
			User user = YYApplication.getInstance().getCurrentUser();
			if (user != null) {
				// Uses a format string resource, unlike the HTML-coloured text init sets, so the
				// percent's styling changes after this event.
				nowInformationPercent
						.setText(String.format(getString(R.string.setting_integrity_auth_information_percent), user.getInfoLevel()));
				initInformation();
				initIntergrityLevel();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
	}

	@Override
	protected boolean canShowHeadMenu() {
		User user = YYApplication.getInstance().getCurrentUser();
		// The head menu is hidden only for a user whose gender is 1; with no user it is shown.
		return !(user != null && user.getGender() == 1);
	}
}
