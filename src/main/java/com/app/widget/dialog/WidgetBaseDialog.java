/*
 * Base for the dialogs in this package: it inflates one shared layout of title, message, content
 * frame and OK/cancel buttons, then calls the subclass's initView to fill them. Every button click
 * first dismisses the dialog and then calls onClickOk or onClickCancel, both empty unless
 * overridden. Its show methods skip a second add and fall back to a state-loss commit when the
 * normal show throws.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.R;

/**
 * 本包对话框的共同外观：标题、正文、内容区（放选择器等）、确定/取消按钮
 */
abstract class WidgetBaseDialog extends DialogFragment implements View.OnClickListener {
    protected TextView mTitle;
    protected TextView mMessage;
    protected FrameLayout mContent;
    protected Button mOk;
    protected Button mCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is created, so it comes ahead of
        // super.onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_dialog_layout, container, false);
        mTitle = (TextView) view.findViewById(R.id.widget_dialog_title);
        mMessage = (TextView) view.findViewById(R.id.widget_dialog_message);
        mContent = (FrameLayout) view.findViewById(R.id.widget_dialog_content);
        mOk = (Button) view.findViewById(R.id.widget_dialog_ok);
        mCancel = (Button) view.findViewById(R.id.widget_dialog_cancel);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Runs last so subclasses find every field bound; the fields are null before onCreateView.
        initView();
        return view;
    }

    /** 填入标题、正文和内容区 */
    protected abstract void initView();

    /** 文字为空则隐藏 */
    protected static void setTextOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the hooks run on a dialog that is already closing; any clicked
        // view other than mOk counts as cancel.
        dismissAllowingStateLoss();
        if (v == mOk) {
            onClickOk();
        } else {
            onClickCancel();
        }
    }

    protected void onClickOk() {
    }

    protected void onClickCancel() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding an already added fragment would fail, so a repeated show is ignored.
        if (isAdded()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // super.show throws IllegalStateException once the activity state is saved; committing
            // with state loss still shows the dialog, though the add may be lost if that state is
            // later restored.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    public void show(FragmentManager manager) {
        show(manager, "dialog");
    }
}
