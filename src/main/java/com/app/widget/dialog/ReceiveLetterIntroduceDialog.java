/*
 * Shows a fixed title and text introducing the receive-letter feature with only an OK button,
 * which just closes the dialog because the base onClickOk does nothing.
 */
package com.app.widget.dialog;

import android.view.View;

import com.app.R;

/**
 * 收信宝介绍
 */
public class ReceiveLetterIntroduceDialog extends WidgetBaseDialog {

    public static ReceiveLetterIntroduceDialog newInstance() {
        return new ReceiveLetterIntroduceDialog();
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_receive_letter_title);
        mMessage.setText(R.string.widget_receive_letter_text);
        mCancel.setVisibility(View.GONE);
    }
}
