/*
 * After the matchmaker service is claimed, asks the user to answer the matchmaker's questions; OK
 * starts the questions screen for a result from the activity handed to show(manager, context). The
 * activity, not this fragment, starts it, so the result returns to that activity's
 * onActivityResult with request code QUESTION_SAVE_OK.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.app.R;
import com.app.ui.activity.RedNQuestionsActivity;
import com.app.ui.activity.RedNServiceActivity;

/**
 * 领取红娘服务成功后，引导回答红娘的问题
 */
public class RedNServiceQuestionDialog extends WidgetBaseDialog {
    /**
     * Null unless show(FragmentManager, Context) was used; while it is null, OK does nothing.
     */
    private Activity mActivity;

    public static RedNServiceQuestionDialog newInstance() {
        return new RedNServiceQuestionDialog();
    }

    /** context 为红娘服务页，答完问题后结果回到它 */
    public void show(FragmentManager manager, Context context) {
        // The cast fails with an exception unless context is an Activity.
        mActivity = (Activity) context;
        show(manager, "dialog");
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_redn_question_title);
        mMessage.setText(R.string.widget_redn_question_text);
        mOk.setText(R.string.widget_go_answer);
    }

    @Override
    protected void onClickOk() {
        if (mActivity != null) {
            mActivity.startActivityForResult(new Intent(mActivity, RedNQuestionsActivity.class),
                    RedNServiceActivity.QUESTION_SAVE_OK);
        }
    }
}
