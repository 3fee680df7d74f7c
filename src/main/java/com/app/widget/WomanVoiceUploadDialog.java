/*
 * A banner inviting the user to record a voice greeting, hidden from construction until show() is
 * called. show() and close() slide it in or out and do nothing when it is already in that state.
 * Its accept button opens the voice recording screen and closes the banner, and isShow reports
 * visibility, which UploadUserImage.showView checks before revealing its own banner.
 */
package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.wbtech.ums.UmsAgent;

/**
 * 进入聊天首页时弹出的录制缘分语音引导框
 */
public class WomanVoiceUploadDialog extends RelativeLayout implements View.OnClickListener{
	private Context mContext;
	private View view;
	public WomanVoiceUploadDialog(Context context) {
        super(context);
        mContext=context;
        initView();
    }
	
	public WomanVoiceUploadDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}
	public WomanVoiceUploadDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }
	private TextView contentView,cancelView,atOnceView;
	private void initView() {
		// Starts hidden, so it appears only through show().
		setVisibility(GONE);
		view = View.inflate(mContext, R.layout.up_load_woman_voice_layout,
				null);
		addView(view);
		contentView=(TextView) view.findViewById(R.id.woman_dialog_content);
		cancelView = (TextView) view.findViewById(R.id.cancel_txt_view);
		atOnceView = (TextView) view.findViewById(R.id.at_once_txt_view);
 		cancelView.setOnClickListener(this);
		atOnceView.setOnClickListener(this);
		// The resource color int is concatenated into the font tags that wrap the two highlighted
		// phrases.
		int color=getResources().getColor(R.color.color_f25e3d);
		contentView.setText(Html.fromHtml("文字打招呼太普通?现在<font color="+color+">限时免费</font>\t录制<font color="+color+">语音招呼</font>,让交友更简单!"));
	}
	@Override
	public void onClick(View v) {
		if(R.id.cancel_txt_view==v.getId()){
			close();
		}else if(R.id.at_once_txt_view==v.getId()){
		    // Logs the tap, then opens the recording screen with no extras and hides the banner.
		    UmsAgent.onCBtn(YYApplication.getInstance(), "onClickRecord");
			Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
			mContext.startActivity(intent);
			close();
		}
	}
	
	public void close() {
		// Only animates when visible, so repeated close calls are no-ops.
		if (getVisibility() != View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.out_from_up);
			WomanVoiceUploadDialog.this.startAnimation(animation);
			WomanVoiceUploadDialog.this.setVisibility(View.GONE);
		}
	}
	public void show() {
		if (getVisibility() != View.VISIBLE) {
		    // Event is logged only when the banner actually changes to visible.
		    UmsAgent.onCBtn(YYApplication.getInstance(), "showRecordVoiceDialgo");
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.in_from_up);
			WomanVoiceUploadDialog.this.startAnimation(animation);
			WomanVoiceUploadDialog.this.setVisibility(View.VISIBLE);
		}
	}	
	
	public boolean isShow() {
		// This reads the container, which show() and close() toggle.
		return getVisibility() == VISIBLE?true:false;
	}
	
}
