/*
 * Shows the steps a user must finish before identity verification: completing the profile,
 * uploading a head portrait and verifying the phone number. onCreate wires the back button and a
 * click handler for each step's row, then hides the rows the current user already meets.
 * IntegrityAuthActivity opens this screen when the user has not yet met the same three conditions
 * it checks before opening IdentityAuthActivity. The portrait row streams the chosen file to
 * uploadImg with request type 1. On success it stores the returned Image on the current user and
 * saves its thumbnail URL as the head URL in preferences before closing.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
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

public class IdtentityAuthBeforeActivity  extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.identity_auth_before_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {

			@Override
			public void onClick(View view) {
				UmsAgent.onCBtn(mContext, "btnBack");
				finish();
			}
		});
		actionBarFragment.setTitleName(R.string.setting_integrity_auth_identity_auth);
		
		LinearLayout informationLayout = (LinearLayout)findViewById(R.id.setting_identity_auth_information_layout);
		informationLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "perfectInfoClick");
				// With no current user the tap is logged but nothing opens.
				User user = YYApplication.getInstance().getCurrentUser();
				if(user != null){
					Intent intent = new Intent(mContext, CompleteInfoActivity.class);
					intent.putExtra("userBase", user);
					startActivity(intent);
				}
			}
		});
		
		LinearLayout uploadUerIconLayout = (LinearLayout)findViewById(R.id.setting_identity_auth_upload_user_icon_layout);
		uploadUerIconLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The crop dialog hands back a file path; an empty path or a missing user skips
				// the upload entirely.
				showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
					
					@Override
					public void onAddImageFinish(String imagePath, Bitmap bitmap) {
						UmsAgent.onCBtn(mContext, "userIconUpLoadClick");
						if (!StringUtils.isEmpty(imagePath) && YYApplication.getInstance().getCurrentUser() != null) {
							// The file name taken from the path is what UploadImgRequest receives
							// as its suffix argument.
							String imageSuffix = FileUtils.getFileName(imagePath);
							try {
								// A missing file throws FileNotFoundException here, which is only
								// printed below, so the user sees no message and no dialog.
								InputStream is = new FileInputStream(new File(imagePath));
								// Request type 1 is used for the head portrait; the photo upload
								// in IntegrityAuthActivity passes 2.
								RequestApiData.getInstance().uploadImg(new UploadImgRequest(1, is, imageSuffix),
										UploadImgResponse.class, new NewHttpResponeCallBack() {

											@Override
											public void onResponeStart(String apiName) {
												// The loading dialog opened here is dismissed at the
												// end of both onSuccess and onFailure.
												showLoadingDialog("正在加载中...");
											}

											@Override
											public void onSuccess(String apiName, Object object) {
												// Only a non-null UploadImgResponse carrying an
												// Image counts as success; any other result just
												// dismisses the dialog and leaves the screen open
												// without a toast.
												if (object != null) {
													if (object instanceof UploadImgResponse) {
														UploadImgResponse uploadInfo = (UploadImgResponse) object;
														if (uploadInfo != null && uploadInfo.getImage() != null) {
															Image image = uploadInfo.getImage();
															User user = YYApplication.getInstance().getCurrentUser();
															if (user != null) {
																// The in-memory user gets the new Image so later
																// checks of getImage() see the portrait.
																YYApplication.getInstance().getCurrentUser().setImage(image);
															}
															YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
															Tools.showToast("上传头像成功");
															// finish() does not stop this method, so
															// dismissLoadingDialog below still runs.
															finish();
														}
													}
												}
												dismissLoadingDialog();
											}

											@Override
											public void onLoading(String apiName, long count, long current) {

											}

											@Override
											public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
												// The server's message is shown when present,
												// otherwise a fixed failure text.
												if (!StringUtils.isEmpty(strMsg)) {
													Tools.showToast(strMsg);
												} else {
													Tools.showToast("加载失败");
												}
												dismissLoadingDialog();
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
		
		LinearLayout checkPhoneNumberLayout = (LinearLayout)findViewById(R.id.setting_identity_auth_check_phone_number_layout);
				checkPhoneNumberLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "phoneNumberIdentificationClick");
						Intent intent = new Intent(getApplicationContext(), PhoneAuthActivity.class);
						startActivity(intent);
						// This screen closes when the phone flow starts, so returning from phone
						// verification does not land here.
						finish();
					}
				});
				
				User user = YYApplication.getInstance().getCurrentUser();
				// The row hides at 80 and above, for example 85 hides it and 75 keeps it, matching
				// the level IntegrityAuthActivity requires before skipping this screen.
				if(user != null && user.getInfoLevel() >= 80){
					informationLayout.setVisibility(View.GONE);
					findViewById(R.id.line1).setVisibility(View.GONE);
				}
				// The portrait row hides only when the user has an Image and Tools.hasPortrait
				// accepts its thumbnail URL.
				if(user != null && user.getImage() != null && Tools.hasPortrait(user.getImage().getThumbnailUrl())){
					uploadUerIconLayout.setVisibility(View.GONE);
					findViewById(R.id.line2).setVisibility(View.GONE);
				}
				// Only the value 1 counts as a verified mobile; any other value keeps the phone
				// row visible.
				if(user != null && user.getIsVerifyMobile() == 1){
					checkPhoneNumberLayout.setVisibility(View.GONE);
					findViewById(R.id.line2).setVisibility(View.GONE);
				}
	}
}
