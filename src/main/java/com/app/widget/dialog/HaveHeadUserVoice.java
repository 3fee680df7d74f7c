/*
 * Prompts a user to record a voice introduction: OK opens the voice recording screen with a "from"
 * extra, and cancel only closes the dialog.
 */
package com.app.widget.dialog;

import android.content.Intent;

import com.app.R;
import com.app.ui.activity.TranscribeVoiceActivity;

/**
 * 有头像的用户：引导录制语音介绍
 */
public class HaveHeadUserVoice extends WidgetBaseDialog {

    public static HaveHeadUserVoice newInstance() {
        return new HaveHeadUserVoice();
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_voice_title);
        mMessage.setText(R.string.widget_voice_text);
        mOk.setText(R.string.widget_go_record);
    }

    @Override
    protected void onClickOk() {
        // The base class dismisses before calling this, so the activity is checked in case the
        // fragment is already detached.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), TranscribeVoiceActivity.class);
            intent.putExtra("from", "yuanfenvoice");
            startActivity(intent);
        }
    }
}
