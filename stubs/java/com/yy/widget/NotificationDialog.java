/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.model.YYNotification;

import java.util.ArrayList;

/**
 * 通知对话框：显示标题、内容（可含 HTML）和按钮，按钮点击按位置回调
 */
public class NotificationDialog extends DialogFragment {

    public interface IOnClikDialogButtonListener {
        void OnClick(NotificationDialog dialog, YYNotification notification, View v, int buttonPosition);

        void onCancel(NotificationDialog dialog);
    }

    private YYNotification mNotification;
    private ArrayList<String> mListButtonText;
    private IOnClikDialogButtonListener mListener;

    public static NotificationDialog newInstance(YYNotification notification) {
        NotificationDialog dialog = new NotificationDialog();
        dialog.mNotification = notification;
        return dialog;
    }

    public void setListButtonText(ArrayList<String> listButtonText, IOnClikDialogButtonListener listener) {
        mListButtonText = listButtonText;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mNotification == null) {
            // 重建后通知内容已丢失，不再显示
            setShowsDialog(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        String title = mNotification.getNotifTitle();
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setPadding(0, 0, 0, pad);
            layout.addView(titleView);
        }
        TextView messageView = new TextView(context);
        String message = mNotification.getNotifMessage();
        messageView.setText(message == null ? "" : Html.fromHtml(message));
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        if (mListButtonText != null) {
            for (int i = 0; i < mListButtonText.size(); i++) {
                final int position = i;
                Button button = new Button(context);
                button.setText(mListButtonText.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnClick(NotificationDialog.this, mNotification, v, position);
                        } else {
                            dismiss();
                        }
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        layout.addView(buttons);
        dialog.setContentView(layout);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel(this);
        }
    }
}
