/*
 * Downloads an installer package from the URL in the arguments into the disk cache, showing a
 * horizontal progress bar and a percentage, then hands the finished file to the system installer
 * through a view intent. The base dialog calls initView once its views exist; initView builds the
 * bar and starts download at once. The anonymous callback kept in mCallBack updates the progress
 * and closes the dialog on success or failure. The cancel button, hidden when type is 1, stops the
 * transfer through that same callback reference.
 */
package com.app.widget.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.util.Tools;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;

import java.io.File;

/**
 * 前台下载新版本安装包：显示进度，下完打开安装（type 1 为强制更新，不可取消）
 */
public class DownloadDialog extends WidgetBaseDialog {
    private ProgressBar mProgress;
    /**
     * Kept as a field because onClickCancel must pass the very callback instance the download was
     * started with in order to cancel its tasks.
     */
    private NewHttpResponeCallBack mCallBack;

    public static DownloadDialog newInstance(int type, String url) {
        DownloadDialog dialog = new DownloadDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initView() {
        mTitle.setText(R.string.widget_download_title);
        mMessage.setText("0%");
        mProgress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        mContent.addView(mProgress);
        // The OK button is hidden, so cancel is the only button that can close the dialog;
        // otherwise it closes by itself when the download ends.
        mOk.setVisibility(View.GONE);
        if (getArguments().getInt("type") == 1) {
            mCancel.setVisibility(View.GONE);
        }
        download(getArguments().getString("url").trim());
    }

    private void download(String url) {
        String fileName = FileUtils.getFileName(url);
        // Without a file name from the URL there is nowhere to save, so the dialog closes before
        // any request is made.
        if (fileName == null || fileName.length() == 0) {
            dismissAllowingStateLoss();
            return;
        }
        File file = new File(FileUtils.getDiskCacheDir(getActivity()), fileName);
        mCallBack = new NewHttpResponeCallBack() {
            @Override
            public void onResponeStart(String apiName) {
            }

            @Override
            public void onLoading(String apiName, long count, long current) {
                // A count of zero or less means the total size is unknown, so nothing is shown and
                // division by zero is avoided; for example count 2000 and current 500 give
                // 500*100/2000 = 25%.
                if (count > 0 && mProgress != null) {
                    int percent = (int) (current * 100 / count);
                    mProgress.setProgress(percent);
                    mMessage.setText(percent + "%");
                }
            }

            @Override
            public void onSuccess(String apiName, Object object) {
                if (object instanceof File && getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile((File) object), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installer can handle the intent, the exception is only logged and the
                    // dialog still closes below.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Tools.showToast("下载失败");
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
                Tools.showToast("下载失败");
                dismissAllowingStateLoss();
            }
        };
        // The file goes to the cache path built above; progress and the result arrive through
        // mCallBack.
        RequestApiData.getInstance().download(url, null, file.getAbsolutePath(), true, 1000, mCallBack);
    }

    @Override
    protected void onClickCancel() {
        // The base dialog has already dismissed itself before this runs; this step only stops the
        // transfer tied to mCallBack.
        RequestApiData.getInstance().cancelAllTask(mCallBack);
    }
}
