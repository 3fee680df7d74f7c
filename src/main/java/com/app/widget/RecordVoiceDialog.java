/*
 * Records voice while showing the live microphone volume. show(fileId) starts RecordOperator's
 * recording before the dialog appears. While the window is started, the dialog listens on the
 * event bus and moves the bar with each volume event. dismiss stops any running recording and
 * resets the hint. The plain show() inherited from Dialog does not start recording.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.event.EventRecordMicVol;
import com.app.util.EventBusHelper;
import com.app.util.voice.RecordOperator;

/**
 * 录音框：show(文件ID) 开始录音并显示音量，dismiss 结束录音
 */
public class RecordVoiceDialog extends Dialog {
    /** 音量最大值（RecordOperator 报的音量约 0~20） */
    private static final int MAX_VOL = 20;
    private TextView mHint;
    private ProgressBar mVolume;

    public RecordVoiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mHint = new TextView(context);
        mHint.setText(R.string.widget_record_hold);
        layout.addView(mHint);
        mVolume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mVolume.setMax(MAX_VOL);
        // The bar is 8 times the padding, which makes it 160 dp wide.
        layout.addView(mVolume, new LinearLayout.LayoutParams(pad * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Touching outside cancels the dialog, and Dialog's cancel goes through dismiss, so this
        // also stops the recording.
        setCanceledOnTouchOutside(true);
    }

    /** 开始录音，录到以 fileId 命名的文件 */
    public void show(String fileId) {
        mHint.setText(R.string.widget_record_recording);
        // Resetting the progress keeps the last session's volume from showing on reopen.
        mVolume.setProgress(0);
        RecordOperator.getInstance(getContext()).startVoiceRecord(fileId, true, RecordOperator.DEFUAL_MAX_LIMIT);
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the window's start and stop, so volume events reach the dialog
        // only while it is showing.
        EventBusHelper.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBusHelper.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(EventRecordMicVol event) {
        // Readings are clamped to the bar's max, so 25 shows as 20.
        mVolume.setProgress(Math.min(event.micVol, MAX_VOL));
    }

    @Override
    public void dismiss() {
        RecordOperator operator = RecordOperator.getInstance(getContext());
        // The isUsing check avoids stopping a recorder that is not running.
        if (operator.isUsing()) {
            operator.stopVocieRecord();
        }
        mHint.setText(R.string.widget_record_hold);
        super.dismiss();
    }
}
