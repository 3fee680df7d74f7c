/*
 * Downloads an APK from the URL in each start intent, shows its progress in an ongoing
 * notification, then hands the finished file to the package installer. onCreate builds the
 * notification once. onStartCommand reads the url extra and calls downdloadFile, which prepares
 * the target file and registers callbacks with the download API. Those callbacks post, update and
 * cancel that one notification by notificationId, and stop the service when the download finishes
 * or fails.
 */
package com.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.util.Tools;
import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载服务，在通知栏显示下载进度，下载完成后启动安装
 */
public class DownloadService extends Service {
    private NotificationManager manager;
    private Notification notification;
    /**
     * Every notify and cancel call uses this id, so each progress update replaces the same
     * notification and cancel removes it.
     */
    private int notificationId = 123456;
    private String url;
    private int downloadCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be driven through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.e("<----- 创建一个新服务 ----->",
                "<----- 创建一个新服务 ----->");
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(android.R.drawable.stat_sys_download,
                "", System.currentTimeMillis());
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(getPackageName(), com.app.R.layout.download_noti);
        try {
            // The empty intent gives the notification a click target that opens nothing specific.
            // A failure here is only logged and leaves contentIntent null.
            notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        notification.contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
    }

    private void downdloadFile() {
        String saveApkPath = FileUtils.getDiskCacheDir(this).getAbsolutePath();
        // 从下载地址中取文件名
        String fileName = FileUtils.getFileName(url);
        if (StringUtils.isEmpty(fileName)) {
            // Without a file name there is no place to save to, so the method returns without
            // posting the notification or stopping the service.
            return;
        }
        final File filePath = new File(saveApkPath, fileName);

        if (!filePath.exists()) {
            try {
                filePath.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Sets the file to owner read-write and others read, so the installer started later can
        // open it. A failure is only logged and the download still goes ahead.
        String[] command = {"chmod", "644", filePath.getPath()};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            Process process = builder.start();
            process.waitFor();
            process.destroy();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        long diskCacheSize = FileUtils.getUsableSpace(filePath);
        if (LogUtils.DEBUG) {
            LogUtils.e("getPath ===>"+
                    filePath.getPath() + "diskCacheSize =============== " + diskCacheSize + "=" + FileUtils.formatSize(diskCacheSize));
        }
        // Usable space in whole megabytes, measured before the download. For example, 8,388,608
        // bytes gives 8. Both failure paths show the generic failure toast when this is above 5
        // and the low-space toast otherwise.
        final long spaceSize = diskCacheSize / 1024 / 1024;

        RequestApiData.getInstance().download(url, null,
                filePath.getAbsolutePath(), true, 1000, new NewHttpResponeCallBack() {
                    @Override
                    public void onSuccess(String apiName, Object object) {
                        // Only a File result counts as success; any other object takes the failure
                        // branch.
                        if (object instanceof File) {
                            notification.contentView.setTextViewText(R.id.notificationPercent, "100%");
                            notification.contentView.setTextViewText(R.id.notificationTitle, fileName);
                            Uri uri = Uri.fromFile((File) object);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // The installer is launched from a service context, which is why
                                // FLAG_ACTIVITY_NEW_TASK is set. If the launch throws, the error
                                // is logged and the notification is still cancelled.
                                startActivity(installIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            manager.cancel(notificationId);
                            stopSelf();
                        } else {
                            manager.cancel(notificationId);
                            Tools.showToast(spaceSize > 5 ? "下载失败" : "空间不足");
                            stopSelf();
                        }
                    }

                    @Override
                    public void onResponeStart(String apiName) {
                        manager.notify(notificationId, notification);
                    }

                    @Override
                    public void onLoading(String apiName, long count, long current) {
                        if (LogUtils.DEBUG)
                            LogUtils.v("download =onLoading== 下载进度：" + current + "/" + count);
                        // This is integer math: 512000 of 2048000 bytes gives 51200000 / 2048000 =
                        // 25, shown as "25%" and as bar position 25 of 100.
                        notification.contentView.setTextViewText(R.id.notificationPercent, (current * 100 / count) + "%");
                        notification.contentView.setProgressBar(R.id.notificationProgress, 100, (int) (current * 100 / count), false);
                        manager.notify(notificationId, notification);
                    }

                    @Override
                    public void onFailure(String apiName, Throwable error, int status, String strMsg) {
                        // Status 416 (HTTP Range Not Satisfiable) is ignored, so the notification
                        // stays and the service keeps running. Every other failure cancels the
                        // notification, shows a toast and stops the service.
                        if (status != 416) {
                            manager.cancel(notificationId);
                            Tools.showToast(spaceSize > 5 ? "下载失败" : "空间不足");
                            stopSelf();
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        try {
            // A START_STICKY restart delivers a null intent, so this line throws. The catch then
            // clears all notifications and stops the service.
            url = intent.getStringExtra("url");
            if (LogUtils.DEBUG)
                LogUtils.d("onStartCommand download url " + url);
            Tools.showToast("正在下载，升级安装包");
            downdloadFile();
        } catch (Exception e) {
            LogUtils.e("<----- 强制关闭进程，系统尝试重启服务,Intent为空  ---->", e.toString());
            manager.cancelAll();
            e.printStackTrace();
            stopSelf();
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.e("<------ 下载服务停止 ----->",
                "<------ 下载服务停止 ----->");
    }
}
