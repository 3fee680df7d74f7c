/* Stands in for the maker's base library (com.yy), which can't be had. */
package com.yy.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;

import com.yy.BaseApplication;
import com.yy.model.YYNotification;
import com.yy.util.LogUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.NotificationDialog;

/**
 * Activity 基类：加载对话框、通知对话框、选择图片、定位
 */
public class BaseActivity extends FragmentActivity {

    protected BaseActivity mContext;

    private LoadingDialog mLoadingDialog;

    private InsertPictureDialog mInsertPictureDialog;

    /** 完成提示显示一段时间后关闭 */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    /** 是否正在退出应用 */
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** 释放布局中的视图并回收内存 */
    public void destroyViewGroupAndGC(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        System.gc();
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public void showMessageDialog(String message) {
        YYNotification notification = new YYNotification();
        notification.setNotifMessage(message);
        showNotificationDialog(notification);
    }

    public void showNotificationDialog(YYNotification notification) {
        showNotificationDialog(notification, null);
    }

    /** 显示通知对话框，按钮点击交给 listener（为空时点击关闭） */
    public void showNotificationDialog(YYNotification notification,
            NotificationDialog.IOnClikDialogButtonListener listener) {
        NotificationDialog dialog = NotificationDialog.newInstance(notification);
        dialog.setListButtonText(notification.getListButtonText(), listener);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 是否在日志中记录页面的进入和离开
     */
    protected boolean isTrace() {
        return true;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LogUtils.DEBUG && isTrace()) {
            LogUtils.d("enter " + getActivityName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LogUtils.DEBUG && isTrace()) {
            LogUtils.d("leave " + getActivityName() + (isExit ? " (exit)" : ""));
        }
    }

    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        getWindow().getDecorView().removeCallbacks(mDismissRunnable);
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setOnBackCancelListener(null);
            mLoadingDialog.show();
        }
    }

    /**
     * 显示完成提示（图标和文字），1.5 秒后关闭
     */
    public void onCompleteLoadingDialog(String message, Drawable icon) {
        if (isFinishing()) {
            return;
        }
        showLoadingDialog(message);
        mLoadingDialog.setComplete(message, icon);
        getWindow().getDecorView().postDelayed(mDismissRunnable, 1500);
    }

    public LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 选择头像（裁剪为正方形） */
    public void showInsertCropHeadImageDialog(InsertPictureDialog.InsertionPictureOnFinishListener listener) {
        showInsertPictureDialog(true, listener);
    }

    /** 选择一张图片 */
    public void showInsertSinglePictureDialog(InsertPictureDialog.InsertionPictureOnFinishListener listener) {
        showInsertPictureDialog(false, listener);
    }

    private void showInsertPictureDialog(boolean isCrop, InsertPictureDialog.InsertionPictureOnFinishListener listener) {
        if (!isFinishing()) {
            mInsertPictureDialog = new InsertPictureDialog(this, isCrop, listener);
            mInsertPictureDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInsertPictureDialog != null
                && mInsertPictureDialog.onActivityResult(requestCode, resultCode, data)) {
            mInsertPictureDialog = null;
        }
    }

    public void startLocation() {
        BaseApplication.getInstance().startLocation();
    }

    public void stopLocation() {
        BaseApplication.getInstance().stopLocation();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mInsertPictureDialog != null && mInsertPictureDialog.isShowing()) {
            mInsertPictureDialog.dismiss();
        }
        super.onDestroy();
    }
}
