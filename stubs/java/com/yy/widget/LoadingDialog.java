/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，按返回键取消时通知 IOnBackCancelListener
 */
public class LoadingDialog extends Dialog {

    public interface IOnBackCancelListener {
        void onBackCancel(DialogInterface dialog);
    }

    private ProgressBar mProgressBar;
    private TextView mMessageView;
    private IOnBackCancelListener mOnBackCancelListener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context);
        layout.addView(mProgressBar);
        mMessageView = new TextView(context);
        mMessageView.setPadding(pad, 0, 0, 0);
        layout.addView(mMessageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnBackCancelListener != null) {
                    mOnBackCancelListener.onBackCancel(dialog);
                }
            }
        });
    }

    public void setMessage(String message) {
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMessageView.setText(message);
    }

    /**
     * 完成状态：不显示进度，显示图标和文字
     */
    public void setComplete(String message, Drawable icon) {
        mProgressBar.setVisibility(View.GONE);
        mMessageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        mMessageView.setText(message);
    }

    public void setOnBackCancelListener(IOnBackCancelListener listener) {
        mOnBackCancelListener = listener;
    }
}
