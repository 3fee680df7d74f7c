/*
 * A list row's say-hello button. setUserBase binds it to a row's user and position, and refresh
 * shows either the say-hello or the said-hello text, disabling the view once the user has been
 * greeted. A click sends the request with the row's type and shows the host activity's loading
 * dialog until the response. On success the user is marked, the view is refreshed if it still
 * shows that user, and the listener gets the row position and user.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.UserBase;
import com.app.model.request.SayHelloRequest;
import com.app.model.response.SayHelloResponse;
import com.app.util.Tools;
import com.yy.ui.BaseActivity;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

/**
 * 列表中的打招呼按钮：未打过招呼时点击发出招呼，成功后显示“已打招呼”
 */
public class SayHelloView extends TextView implements View.OnClickListener {
    private int mPosition;
    private UserBase mUserBase;
    /**
     * Needed for the loading dialog; supplied through setUserBase.
     */
    private BaseActivity mActivity;
    /** 打招呼类型，原样传给服务器 */
    private int mSayHelloType;
    private OnCompleteSayHelloListener listener;

    public interface OnCompleteSayHelloListener {
        void onSuccess(int position, UserBase info);
    }

    public SayHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    /**
     * Call on every bind, because a recycled row keeps the previous user until this runs.
     */
    public void setUserBase(int position, UserBase userBase, BaseActivity activity, int sayHelloType) {
        mPosition = position;
        mUserBase = userBase;
        mActivity = activity;
        mSayHelloType = sayHelloType;
        refresh();
    }

    public void setOnCompleteListener(OnCompleteSayHelloListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        boolean said = mUserBase != null && mUserBase.isSayHello();
        setText(said ? R.string.widget_said_hello : R.string.widget_say_hello);
        // Disabled once greeted, so a second hello cannot be sent from this row.
        setEnabled(!said);
    }

    @Override
    public void onClick(View v) {
        // Rows that are unbound or already greeted send nothing.
        if (mUserBase == null || mUserBase.isSayHello()) {
            return;
        }
        // Copied into finals because the view may be rebound to another row while the request
        // runs.
        final UserBase member = mUserBase;
        final int position = mPosition;
        RequestApiData.getInstance().sayHello(new SayHelloRequest(member.getId(), mSayHelloType),
                SayHelloResponse.class, new NewHttpResponeCallBack() {
                    @Override
                    public void onResponeStart(String apiName) {
                        mActivity.showLoadingDialog("打招呼中...");
                    }

                    @Override
                    public void onLoading(String apiName, long count, long current) {
                    }

                    @Override
                    public void onSuccess(String apiName, Object object) {
                        mActivity.dismissLoadingDialog();
                        if (object instanceof SayHelloResponse) {
                            SayHelloResponse response = (SayHelloResponse) object;
                            // Only 1 counts as success; any other value shows the server message
                            // when there is one.
                            if (response.getIsSucceed() == 1) {
                                member.setSayHello(true);
                                // Refreshes only if the view still shows the same user object, so
                                // a recycled row keeps its new user's text.
                                if (member == mUserBase) {
                                    refresh();
                                }
                                if (listener != null) {
                                    // Reports the original position even if the view has since
                                    // been rebound to another row.
                                    listener.onSuccess(position, member);
                                }
                            } else if (!StringUtils.isEmpty(response.getMsg())) {
                                Tools.showToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                        mActivity.dismissLoadingDialog();
                        // A failure without a message stays silent apart from closing the loading
                        // dialog.
                        if (!StringUtils.isEmpty(strMsg)) {
                            Tools.showToast(strMsg);
                        }
                    }
                });
    }
}
