/*
 * A banner asking the user to upload a portrait, driven by a 300-second repeating check on a
 * main-looper Handler that getTimerTask starts. On each run, for a user whose gender is not 1 and
 * who has no real portrait, it reveals the banner and reschedules itself; once a portrait exists,
 * it stops and slides the banner out. Tapping upload opens the host activity's crop dialog and
 * sends the chosen file, and the callback stores the new image, stops the check and may send a
 * gender 1 user to voice recording. setYybase and setWomanVoiceUploadDialog must come first:
 * showView returns early without the dialog, and onClick and the callback call yybase directly.
 */
package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Image;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缘分上传自己头像第300秒的引导
 */
public class UploadUserImage extends RelativeLayout implements
		View.OnClickListener {
	private Context mContext;
    private View view;
	private TextView cancalView;
	private TextView atOnceUpLoadView;
	/**
	 * Host activity used to test the say-hello view, open the crop dialog and show or dismiss the
	 * loading dialog.
	 */
	private HomeActivity yybase;
	/**
	 * showView does nothing while this is null or visible, so the two banners never show together.
	 */
	private WomanVoiceUploadDialog womanVoiceUploadDialog;

	/**
	 * Bound to the main looper so the timer and reveal runnables can touch views.
	 */
	private Handler mHandler = null;
	private final int SHOW_POPUP_DELAY_MILLIS = 10;
	/**
	 * Set true only when the delayed reveal runs and false in close; read by getUserImageShowTag.
	 */
	private boolean isShowUserImage=false;
	private boolean womanVoiceTag=false;

	public UploadUserImage(Context context) {
        super(context);
        init(context);
    }
	public UploadUserImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public UploadUserImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
	public void setWomanVoiceUploadDialog(WomanVoiceUploadDialog womanVoiceUploadDialog,boolean womanVoiceTag) {
		this.womanVoiceUploadDialog = womanVoiceUploadDialog;
		this.womanVoiceTag=womanVoiceTag;
	}
	
	public void setYybase(HomeActivity yybase) {
		this.yybase = yybase;
	}

	private void init(Context context) {
		mContext = context;
        view = View.inflate(mContext, R.layout.up_load_user_image_layout,
				null);
		cancalView = (TextView) view.findViewById(R.id.cancel_txt_view);
		cancalView.setOnClickListener(this);
		atOnceUpLoadView = (TextView) view.findViewById(R.id.at_once_txt_view);
		atOnceUpLoadView.setOnClickListener(this);
		addView(view);
		mHandler = new Handler(Looper.getMainLooper());
	}
	/**
	 * 开启定时
	 */
	public void getTimerTask(){
	    // First check fires 300,000 ms after the call; calling again before it runs queues a
	    // second run of the same runnable, and removeCallbacks(runnable) clears both.
	    mHandler.postDelayed(runnable, 300 * 1000);
	}
	
	/**
	 * 过300秒钟，启动任务
	 */
	private  Runnable  runnable =new Runnable() {
		
		@Override
		public void run() {
		    //判断当前的用户头像有无，有就不启用定时，无继续走定时
            boolean hasIcon = getUserIconStatus();
            if (LogUtils.DEBUG) {
                LogUtils.d("启动任务.........isTure ..." + hasIcon);
            }
            User user = YYApplication.getInstance().getCurrentUser();
            // For gender 1 the loop stops on its first run and the guide is never shown;
            // getUserIconStatus inspects the portrait of a gender 0 user.
            if (null != user && user.getGender() == 1) {
                if (mHandler != null) {
                    // Clears every pending post on this handler, including a reveal queued by
                    // showView.
                    mHandler.removeCallbacksAndMessages(null);
                }
            } else {
                // No real portrait: try to reveal, then check again five minutes later, whether or
                // not the banner was shown.
                if (hasIcon == false) {

                    if (yybase != null && yybase.isSowSayHelloView() == false) {
                        showView();
                    } else {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("当前显示打招呼弹窗，就不在显示缘分上传头像引导框");
                        }
                    }
                    mHandler.postDelayed(this, 300 * 1000);

                } else {
                    // Portrait found: drop pending runs and hide, ending the loop until
                    // getTimerTask is called again.
                    mHandler.removeCallbacks(this);
                    close();
                }
            }
		}
	};
	/**
	 * 判断当前的用户头像有无，只对男性用户检查头像
	 */
	private boolean getUserIconStatus(){
		// Returns false only for a gender 0 user whose image is null or whose thumbnail fails
		// hasPortrait; any other case, including no current user, returns true, which makes run
		// stop the loop.
		boolean hasIcon=false;
		User user = YYApplication.getInstance().getCurrentUser();
		//判断男性头像逻辑
		if(null!=user && user.getGender() == 0){
		        Image image = user.getImage();
                if (image == null) {
                    return hasIcon;
                }
               LogUtils.d("image.getThumbnailUrl() ====getUserIconStatus()===== "+image.getThumbnailUrl());
                if (!hasPortrait(image.getThumbnailUrl())) {
                    return hasIcon;
                }
		}
		return true;
	}
	
	/**
     * true 代表有 false 代表默认头像
     * 
     * @param portraitUrl
     * @return
     */
    private boolean hasPortrait(String portraitUrl) {
        // An empty URL or one ending in either default file name counts as no portrait; a
        // thumbnail ending in "avatar_1.jpg" counts as a real one.
        return !StringUtils.isEmpty(portraitUrl) && !portraitUrl.endsWith("girl122.png") && !portraitUrl.endsWith("man122.png");
    }
	public void showView() {
		if (womanVoiceUploadDialog == null || womanVoiceUploadDialog.getVisibility() == VISIBLE) 
		{
			return;
		}

		// Reveal runs 10 ms later on the main thread.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Rechecked when the post runs, so repeated showView calls animate, log the event
				// and set the flag only once.
				if (UploadUserImage.this.getVisibility() != View.VISIBLE) {
					UmsAgent.onCBtn(YYApplication.getInstance(), "yfShowUploadImg");
					Animation animation = AnimationUtils.loadAnimation(
							mContext, R.anim.in_from_up);
					UploadUserImage.this.setAnimation(animation);
					UploadUserImage.this.startAnimation(animation);
					UploadUserImage.this.setVisibility(View.VISIBLE);
					isShowUserImage=true;
				}
			}
		}, SHOW_POPUP_DELAY_MILLIS);
	}

	public void close() {
		if (getVisibility() != View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.out_from_up);
			UploadUserImage.this.setAnimation(animation);
			UploadUserImage.this.startAnimation(animation);
			UploadUserImage.this.setVisibility(View.GONE);
			isShowUserImage=false;
		}
		// Runs on every call, even when the banner is already gone.
		UploadUserImage.this.clearAnimation();
	}
	/**
	 * 判断是否显示上传缘分头像框,为了保证排斥性问题
	 */
	public boolean  getUserImageShowTag(){
		// Reports the flag, not the real visibility.
		return isShowUserImage;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_txt_view:
			close();
			break;
		case R.id.at_once_txt_view:
		    UmsAgent.onCBtn(YYApplication.getInstance(), "yfOnClickUpload");
			// The dialog's listener runs later, after close below has already hidden the banner.
			yybase.showInsertCropHeadImageDialog(new  InsertPictureDialog.InsertionPictureOnFinishListener() {
                
                @Override
                public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                    // Uploads only for a non-empty path and a logged-in user; otherwise nothing
                    // happens.
                    if (!StringUtils.isEmpty(imagePath) && (YYApplication.getInstance().getCurrentUser() != null)) {
                        //上传头像
                        String imageSuffix=FileUtils.getFileExtName(imagePath);
                        InputStream is;
                        try {
                            is = new FileInputStream(new File(imagePath));
                            RequestApiData.getInstance().uploadImg(new UploadImgRequest(1, is, imageSuffix), UploadImgResponse.class, httpRespone);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    
                }
            });
			close();
			break;
		}
	}
	/**
	 * onResponeStart shows the loading dialog; onSuccess and onFailure dismiss it and hide the
	 * banner.
	 */
	NewHttpResponeCallBack httpRespone = new NewHttpResponeCallBack() {
        @Override
        public void onSuccess(String apiName, Object object) {
            yybase.dismissLoadingDialog();
            if (object != null && object instanceof UploadImgResponse) {
                UploadImgResponse uploadInfo = (UploadImgResponse) object;
                if (null != uploadInfo && null != uploadInfo.getImage()) {
                    Image image = uploadInfo.getImage();
                    if (image == null) {
                        return;
                    }
                    User user = YYApplication.getInstance().getCurrentUser();
                    if (null != user) {
                        // Updates the in-memory user so later getUserIconStatus calls see the new
                        // portrait.
                        user.setImage(image);
                    }

                    // 提示修改成功
                    Tools.showToast("上传头像成功");
                    if (mHandler != null && runnable != null) {
                         // Cancels pending timer runs so the banner is not offered again.
                         mHandler.removeCallbacks(runnable);
                     }
                     YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
                     if(null!=YYApplication.getInstance().getCurrentUser()){
                         ReplyCfg mReplyCfg=Tools.getReplyCfgVoice();
                         
                         // Redirects to voice recording only when the config exists, its
                         // getNoImgUploadVoice is 1, its voice URL is empty and the current user's
                         // gender is 1.
                         if(null!=mReplyCfg&&(1==mReplyCfg.getNoImgUploadVoice())&&((YYApplication.getInstance().getCurrentUser().getGender()==1)&&TextUtils.isEmpty(mReplyCfg.getVoiceUrl()))){
                             UmsAgent.onCBtn(mContext, "noHeadChoiceGo");
                             //存在 免头像认证配置，和男性用户和未上传音频可出现提示框
                             // 引导用户上传缘分语音 0:否 1是
                             Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
                             intent.putExtra("from","avoidNoHead");
                             mContext.startActivity(intent);
                         }
                     }
                }
            }
            yybase.dismissLoadingDialog();
            // Reached on every success, including a response without an image.
            close();
        }

        @Override
        public void onResponeStart(String apiName) {
            yybase.showLoadingDialog("正在上传头像中...");
        }

        @Override
        public void onLoading(String apiName, long count, long current) {
        }

        @Override
        public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
            // Prefers the server's message and falls back to a generic text.
            if (!StringUtils.isEmpty(strMsg)) {
                Tools.showToast(strMsg);
            } else {
                Tools.showToast("加载失败");
            }
            yybase.dismissLoadingDialog();
            close();
        }
    };
}
