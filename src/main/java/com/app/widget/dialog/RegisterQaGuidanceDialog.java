package com.app.widget.dialog;

import android.view.View;

import com.app.R;

/**
 * 注册后回答问题的引导
 */
public class RegisterQaGuidanceDialog extends WidgetBaseDialog {

    /**
     * @param init 引导方式，现只有 0
     */
    public static RegisterQaGuidanceDialog newInstance(int init) {
        return new RegisterQaGuidanceDialog();
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_register_qa_title);
        mMessage.setText(R.string.widget_register_qa_text);
        mOk.setText(R.string.widget_i_know);
        // With cancel hidden, the OK button or a back press is the only way to close it.
        mCancel.setVisibility(View.GONE);
    }
}
