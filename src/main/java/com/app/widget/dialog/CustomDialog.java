/*
 * Builds one-button notice dialogs from arguments and remembers the most recently built one in a
 * static field. Type 6 shows fixed monthly-member strings. Every other type takes its title, HTML
 * text and button label from the arguments.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.app.R;
import com.yy.util.string.StringUtils;

/**
 * 服务端配置的提示框（打招呼提示、昨日未打招呼提示、包月会员提示）；
 * 同一时间只保留最近建的一个，供其他弹框判断是否正在显示
 */
public class CustomDialog extends WidgetBaseDialog {
    /** 包月会员开通提示 */
    private static final int TYPE_MONTHLY = 6;
    private static CustomDialog instance;

    /** 最近建的提示框，没有则为 null */
    public static CustomDialog getInstance() {
        return instance;
    }

    public static CustomDialog getInstance(int type) {
        return getInstance(type, null, null, null);
    }

    public static CustomDialog getInstance(int type, String title, String text, String btnText) {
        CustomDialog dialog = new CustomDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("text", text);
        args.putString("btnText", btnText);
        dialog.setArguments(args);
        // Set on every build, even for a dialog that is never shown, so getInstance() may return
        // one that is not on screen; isShow tells them apart.
        instance = dialog;
        return dialog;
    }

    /** 是否正在显示 */
    public boolean isShow() {
        // Requires the fragment to be added and its Dialog to exist and be showing, so a built but
        // unshown or dismissed instance reports false.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        mCancel.setVisibility(View.GONE);
        // The monthly type ignores any title, text or button label supplied.
        if (args.getInt("type") == TYPE_MONTHLY) {
            mTitle.setText(R.string.widget_monthly_title);
            mMessage.setText(R.string.widget_monthly_text);
            return;
        }
        String text = args.getString("text");
        setTextOrHide(mTitle, args.getString("title"));
        // The text is parsed as HTML so its tags format the message; empty text passes null.
        setTextOrHide(mMessage, StringUtils.isEmpty(text) ? null : Html.fromHtml(text));
        // The OK label is replaced only by a non-empty button text.
        if (!StringUtils.isEmpty(args.getString("btnText"))) {
            mOk.setText(args.getString("btnText"));
        }
    }
}
