/*
 * Fills the base dialog's title and message from string resources and hides the cancel button,
 * leaving a one-button about box.
 */
package com.app.widget.dialog;

import android.view.View;

import com.app.R;

/**
 * 关于我们（连点关于页图标后弹出）
 */
public class AboutWeDialog extends WidgetBaseDialog {

    public static AboutWeDialog newInstance() {
        return new AboutWeDialog();
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_about_we_title);
        mMessage.setText(R.string.widget_about_we_text);
        mCancel.setVisibility(View.GONE);
    }
}
