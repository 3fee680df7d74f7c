/*
 * Base class for the app's screens. It keeps app-wide session data held by the YYApplication
 * singleton across activity recreation, shows notification, update and download dialogs, and turns
 * server-side error broadcasts into dialogs or new screens. It also hosts one head-menu view per
 * activity, filled from the local database. In onCreate the saved bundle is copied back into the
 * application object and the error receiver is created. onStart registers that receiver when
 * flagged and starts a background login once per day; onStop unregisters it unless this activity
 * is on top, and onDestroy unregisters it for good. The head menu refreshes on resume and on
 * EventBus events, but only in subclasses whose canShowHeadMenu returns true.
 */
package com.app.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.db.YouYuanDb;
import com.app.event.EventHeadMenuClose;
import com.app.event.EventHeadMenuDelete;
import com.app.event.EventHeadMenuShow;
import com.app.event.FinishActivityEvent;
import com.app.model.DialogCfg;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.PayMaleCfg;
import com.app.model.PlatformInfo;
import com.app.model.ReplyCfg;
import com.app.model.SayHelloCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.CheckVersionResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.LoginResponse;
import com.app.model.response.UploadImgResponse;
import com.app.service.DownloadService;
import com.app.ui.activity.AppGuidanceActivity;
import com.app.ui.activity.CustomCallActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IdentityAuthActivity;
import com.app.ui.activity.IdtentityAuthBeforeActivity;
import com.app.ui.activity.LoginActivity;
import com.app.ui.activity.PKActivity;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.ui.activity.RedNServiceActivity;
import com.app.ui.activity.RegisterActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.TrialRecordingMakeFriendView;
import com.app.ui.activity.WebViewActivity;
import com.app.ui.activity.WelcomeActivity;
import com.app.ui.activity.WelcomeVideoActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.HeadMenuView;
import com.app.widget.ViewExpandAnimation;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.CustomDialog;
import com.app.widget.dialog.DownloadDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.model.YYNotification;
import com.yy.ui.BaseActivity;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.NotificationDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses opt into the head menu by overriding canShowHeadMenu and can attach the menu view to
 * their own containers through setHeadMenuLinear or setHeadMenuTopViewLinear.
 */
public abstract class YYBaseActivity extends BaseActivity
{
    public boolean isInitViewShowMenu()
    {
        return isInitViewShowMenu;
    }
    
    /**
     * 设置当前页面在onResume时是否刷新头菜单
     * @param isInitViewShowMenu
     *            the isInitViewShowMenu to set
     */
    public void setIsInitViewShowMenu(boolean isInitViewShowMenu)
    {
        this.isInitViewShowMenu = isInitViewShowMenu;
    }
    
    /**
     * Static, so it is shared by every activity of this class. It holds the last dialog shown for
     * an update notification, so a newer update dialog shown from any screen first dismisses the
     * older one.
     */
    private static NotificationDialog updateVersionDialog = null;
    
    /**
     * Action name that marks a notification as a version-update prompt; showNotificationDialog
     * compares against it to track and replace the update dialog.
     */
    private static final String NOTIF_ACTION_NAME_UPDATEAPP = "updateApp";
    
    /** onResume时是否刷新头菜单 **/
    private boolean isInitViewShowMenu = true;
    
    /**
     * True means the receiver must be registered at the next onStart. registerHttpErrorReceiver
     * sets it, and so does onStop after it unregisters. onStart clears it once registration
     * succeeds, and onDestroy clears it so nothing is re-registered.
     */
    private boolean isRegisterReceiver = false;
    
    /**
     * Created lazily by registerHttpErrorReceiver, at most once per activity instance, and set
     * back to null in onDestroy after it is unregistered.
     */
    private BroadcastReceiver mHttpErrorReceiver = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restoring here means the application singleton is refilled before subclass onCreate code
        // that runs after super.onCreate. The framework calls onRestoreInstanceState again after
        // onStart, and that second pass writes the same values again.
        onRestoreInstanceState(savedInstanceState);
        // Only creates the receiver and raises the registration flag; the receiver is actually
        // registered in onStart.
        this.registerHttpErrorReceiver();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The base canShowHeadMenu returns false, so this refresh only runs in subclasses that
        // override it, and only while setIsInitViewShowMenu has not turned it off.
        if (canShowHeadMenu() && isInitViewShowMenu())
        {
            this.refreshHeadMenu();
        }
    }
    
    @Override
    public String getActivityName()
    {
        return getClass().getSimpleName();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Each key written below must match the key read in onRestoreInstanceState; a renamed key
        // would silently restore nothing after the process is recreated.
        if (outState != null)
        {
            // The snapshot covers the session-wide fields that clearCurrentMember resets, so a
            // recreated process can rebuild the logged-in state from the bundle.
            YYApplication cache = YYApplication.getInstance();
            
            outState.putSerializable("platformInfo",
                    cache.getPlatformInfo());
            outState.putSerializable("currentMember",
                    cache.getCurrentUser());
            outState.putSerializable("configInfo",
                    cache.getConfigInfo());
            outState.putSerializable("apiGetYuanfen",
                    cache.getApiGetYuanfen());
            outState.putSerializable("listRecmMember",
                    cache.getListRecommendMember());
            // The head-menu refresh time is stored under the key lastRefreshHeadMenu but comes
            // from getLastRefreshMsgTime; restore reads the same key back into
            // setLastRefreshMsgTime.
            outState.putLong("lastRefreshHeadMenu",
                    cache.getLastRefreshMsgTime());
            outState.putSerializable("listMemberBase",
                    cache.getListMemberBase());
            outState.putInt("lastSayHelloDialogUserIndex",
                    cache.getLastSayHelloDialogUserIndex());
            outState.putIntArray("defaultQuestionArray",
                    cache.getDefaultQuestionArray());
            outState.putInt("showSayHelloUserCount",
                    cache.getShowSayHelloUserCount());
            outState.putSerializable("checkVersionResponse",
                    cache.getCheckVersionResponse());
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            YYApplication cache = YYApplication.getInstance();
            // After the process is recreated the static instance may not be set yet, so the
            // application context is cast and installed as the singleton before anything is
            // written into it.
            if (cache == null)
            {
                cache = (YYApplication) getApplicationContext();
                YYApplication.setInstance(cache);
            }
            
            Serializable platformInfo = savedInstanceState
                    .getSerializable("platformInfo");
            // A missing key yields null, which fails instanceof, so absent or wrongly typed
            // entries leave the current application value untouched instead of clearing it.
            if (platformInfo instanceof PlatformInfo)
            {
                cache.setPlatformInfo((PlatformInfo) platformInfo);
            }
            
            Serializable member = savedInstanceState
                    .getSerializable("currentMember");
            if (member instanceof User)
            {
                cache.setCurrentUser((User) member);
            }
            
            Serializable configInfo = savedInstanceState
                    .getSerializable("configInfo");
            if (configInfo instanceof GetConfigInfoResponse)
            {
                cache.setConfigInfo((GetConfigInfoResponse) configInfo);
            }
            
            Serializable apiGetYuanfen = savedInstanceState
                    .getSerializable("apiGetYuanfen");
            if (apiGetYuanfen instanceof GetYuanfenResponse)
            {
                cache.setApiGetYuanfen((GetYuanfenResponse) apiGetYuanfen);
            }
            
            Serializable listRecommendMemberObj = savedInstanceState
                    .getSerializable("listRecmMember");
            // Only the outer ArrayList type is checked; the element type is taken on trust through
            // the raw cast.
            if (listRecommendMemberObj instanceof ArrayList<?>)
            {
                cache.setListRecommendMember((ArrayList) listRecommendMemberObj);
            }
            
            long lastRefreshHeadMenu = savedInstanceState
                    .getLong("lastRefreshHeadMenu");
            // getLong returns 0 for a missing key, so only a positive time replaces the current
            // value.
            if (lastRefreshHeadMenu > 0)
            {
                cache.setLastRefreshMsgTime(lastRefreshHeadMenu);
            }
            
            Serializable listMemberBaseObj = savedInstanceState
                    .getSerializable("listMemberBase");
            if (listMemberBaseObj instanceof ArrayList<?>)
            {
                cache.setListMemberBase((ArrayList) listMemberBaseObj);
            }
            
            Serializable checkVersionResponse = savedInstanceState
                    .getSerializable("checkVersionResponse");
            if (checkVersionResponse instanceof CheckVersionResponse)
            {
                cache.setCheckVersionResponse((CheckVersionResponse) checkVersionResponse);
            }
            
            // Unlike the checks above, these three values are written unconditionally: a missing
            // key gives 0 for the ints and null for the array.
            cache.setLastSayHelloDialogUserIndex(savedInstanceState
                    .getInt("lastSayHelloDialogUserIndex"));
            
            cache.setShowSayHelloUserCount(savedInstanceState
                    .getInt("showSayHelloUserCount"));
            cache.setDefaultQuestionArray(savedInstanceState
                    .getIntArray("defaultQuestionArray"));
        }
    }
    
    /**
     * 显示弹出Dialog
     * 
     * @param message
     *            需要显示的信息
     */
    @Override
    public void showMessageDialog(String message)
    {
        // Builds a message-only notification with one "关闭" (close) button; with no listener,
        // showNotificationDialog attaches one that simply dismisses on click.
        YYNotification notification = new YYNotification();
        notification.setNotifMessage(message);
        ArrayList<String> listButtonText = new ArrayList<String>();
        listButtonText.add("关闭");
        notification.setListButtonText(listButtonText);
        showNotificationDialog(notification);
    }
    
    /**
     * 显示对话框
     */
    @Override
    public void showNotificationDialog(YYNotification notification)
    {
        showNotificationDialog(notification, null);
    }
    
    @Override
    public void showNotificationDialog(YYNotification notification,
            final NotificationDialog.IOnClikDialogButtonListener listener)
    {
        if (notification != null)
        {
            // When a new update prompt arrives while an older one is tracked, the old dialog is
            // dismissed first. dismissAllowingStateLoss also works after state has been saved; any
            // exception is only printed so the new dialog is still shown.
            if (YYBaseActivity.updateVersionDialog != null
                    && YYBaseActivity.NOTIF_ACTION_NAME_UPDATEAPP.equals(notification
                            .getNotifActionName()))
            {
                try
                {
                    YYBaseActivity.updateVersionDialog.dismissAllowingStateLoss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Any fragment already tagged "dialog" is removed in the same transaction, so at most
            // one such dialog is on screen, and the back stack entry lets Back undo the
            // transaction.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null)
            {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            
            NotificationDialog newFragment = NotificationDialog.newInstance(notification);
            // Notification type 1 makes the dialog non-cancelable, so it can only be left through
            // its buttons.
            if (notification.getNotifType() == 1)
            {
                // 强制更新
                newFragment.setCancelable(false);
            }
            
            // Without a caller listener, every button just dismisses the dialog and cancel does
            // nothing.
            if (listener == null)
            {
                newFragment.setListButtonText(notification.getListButtonText(),
                        new NotificationDialog.IOnClikDialogButtonListener()
                        {
                            @Override
                            public void onCancel(NotificationDialog dialog)
                            {
                            }
                            
                            @Override
                            public void OnClick(NotificationDialog dialog,
                                    YYNotification notification, View v,
                                    int buttonPosition)
                            {
                                dialog.dismiss();
                            }
                        });
            }
            else
            {
                newFragment.setListButtonText(notification.getListButtonText(),
                        listener);
            }
            // The dialog is remembered only for update notifications, so later update prompts can
            // replace it through the check at the top of this method.
            if (YYBaseActivity.NOTIF_ACTION_NAME_UPDATEAPP
                    .equals(notification.getNotifActionName()))
            {
                YYBaseActivity.updateVersionDialog = newFragment;
            }
            // show commits the transaction built above, which applies the removal of the previous
            // "dialog" fragment together with adding this one.
            newFragment.show(ft, "dialog");
        }
    }
    
    /**
     * 检查更新信息
     */
    public void isCheckVersion()
    {
        // Sends the version-check request asynchronously; the result is only stored in the
        // application, and it is shown right away only when this activity is HomeActivity. Other
        // screens leave it stored for a later showUpdateVersionInfo call. Failures are ignored, so
        // no prompt appears.
        RequestApiData.getInstance().checkVersion(CheckVersionResponse.class,
                new NewHttpResponeCallBack()
                {
                    
                    @Override
                    public void onResponeStart(String apiName)
                    {
                        
                    }
                    
                    @Override
                    public void onLoading(String apiName, long count, long current)
                    {
                        
                    }
                    
                    @Override
                    public void onSuccess(String apiName, Object object)
                    {
                        // The callback acts only for the checkVersion API name with a response of
                        // the expected type; any other success is ignored.
                        if ("/setting/checkVersion".equals(apiName)
                                && object instanceof CheckVersionResponse)
                        {
                            CheckVersionResponse apiCheckVersion = (CheckVersionResponse) object;
                            if (LogUtils.DEBUG)
                            {
                                LogUtils.e(YYBaseActivity.this
                                        + " apiCheckVersion ===> "
                                        + (apiCheckVersion != null ? apiCheckVersion
                                                .getIsUpdate() : "null"));
                            }
                            // Stored before showing so that showUpdateVersionInfo, which reads
                            // from the application rather than from this response, sees the new
                            // data.
                            YYApplication application = YYApplication.getInstance();
                            application
                                    .setCheckVersionResponse(apiCheckVersion);
                            if (YYBaseActivity.this instanceof HomeActivity)
                            {
                                showUpdateVersionInfo();
                            }
                        }
                    }
                    
                    @Override
                    public void onFailure(String apiName, Throwable t, int errorNo,
                            String strMsg)
                    {
                    }
                });
    }
    
    /**
     * 显示检查到的更新信息
     */
    public void showUpdateVersionInfo()
    {
        // Reads the stored check result instead of taking a parameter, so it can be called from
        // any screen after isCheckVersion has finished.
        final YYApplication application = YYApplication.getInstance();
        final CheckVersionResponse apiCheckVersion = application
                .getCheckVersionResponse();
        if (apiCheckVersion != null)
        {
            // Only isUpdate == 1 produces a dialog; any other value, or no stored response, does
            // nothing and leaves the stored response in place.
            if (apiCheckVersion.getIsUpdate() == 1)
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.e("showUpdateVersionInfo "
                            + apiCheckVersion.getIsUpdate());
                }
                YYNotification notification = new YYNotification();
                notification.setNotifTitle("发现新版本");
                notification
                        .setNotifActionName(YYBaseActivity.NOTIF_ACTION_NAME_UPDATEAPP);
                notification.setNotifMessage(apiCheckVersion.getUpdateInfo());
                final int type = apiCheckVersion.getType();
                notification.setNotifType(type);
                
                ArrayList<String> listButtonText = new ArrayList<String>();
                // Button positions depend on the type: type 1 has only "升级" (upgrade) at position
                // 0; any other type has "暂不" (not now) at 0 and "升级" at 1.
                if (type == 1)
                {
                    listButtonText.add("升级");
                }
                else
                {
                    listButtonText.add("暂不");
                    listButtonText.add("升级");
                }
                
                notification.setListButtonText(listButtonText);
                // Action parameters are positional: url at 0, release date at 1, version code at
                // 2. The click handler below reads only index 0.
                ArrayList<String> listActionParm = new ArrayList<String>();
                listActionParm.add(apiCheckVersion.getUrl());
                listActionParm.add(apiCheckVersion.getReleaseDate());
                listActionParm.add(apiCheckVersion.getNewVersionCode());
                notification.setListActionParm(listActionParm);
                showNotificationDialog(notification, new NotificationDialog.IOnClikDialogButtonListener()
                {
                    @Override
                    public void OnClick(NotificationDialog dialog,
                            YYNotification notification, View v, int buttonPosition)
                    {
                        if (notification != null)
                        {
                            int type = notification
                                    .getNotifType();
                            ArrayList<String> listParm = notification
                                    .getListActionParm();
                            if (listParm != null && listParm.size() > 0)
                            {
                                String url = listParm.get(0);
                                if (LogUtils.DEBUG)
                                {
                                    LogUtils.e("buttonPosition ==== "
                                            + buttonPosition);
                                }
                                // Traced: type 1 and position 0 starts the download; type 0 and
                                // position 0 is "not now", so nothing is downloaded; any type and
                                // position 1 starts the download.
                                switch (buttonPosition)
                                {
                                    case 0:
                                        // 强制更新时只有一个"升级"按钮
                                        if (type == 1)
                                        {
                                            showDownloadDialog(type, url);
                                        }
                                        break;
                                    case 1:
                                        showDownloadDialog(type, url);
                                        break;
                                    
                                    default:
                                        break;
                                }
                            }
                        }
                        // The stored response is cleared after any click and on cancel, so the
                        // same update is not offered again until a new check stores a fresh
                        // result.
                        application.setCheckVersionResponse(null);
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onCancel(NotificationDialog dialog)
                    {
                        application.setCheckVersionResponse(null);
                    }
                });
            }
        }
    }
    
    /**
     * An empty url does nothing. Type 0 hands the trimmed url to DownloadService to download in
     * the background; any other type shows a DownloadDialog under the "dialog" tag, and type 1
     * makes it non-cancelable.
     */
    public void showDownloadDialog(int type, String url)
    {
        if (!StringUtils.isEmpty(url))
        {
            if (type == 0)
            {
                // 后台服务下载
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("url", url.trim());
                startService(intent);
            }
            else
            {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null)
                {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                
                DownloadDialog newFragment = DownloadDialog.newInstance(type, url);
                if (type == 1)
                {
                    // 强制更新
                    newFragment.setCancelable(false);
                }
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
    }
    
    /**
     * 检查是否用户登录
     * @return true：已登录，false：未登录
     */
    public boolean isCheckCurrentMember()
    {
        // Logged in requires a current user whose id is neither empty nor "0"; for example, an id
        // of "0" left by a placeholder user returns false.
        YYApplication cApplication = YYApplication.getInstance();
        User member = cApplication.getCurrentUser();
        if (member != null && !"0".equals(member.getId())
                && !StringUtils.isEmpty(member.getId()))
        {
            return true;
        }
        return false;
    }
    
    /**
     * 清除当前会员数据
     */
    public void clearCurrentMember()
    {
        // Resets every session field the application holds for the current user, including those
        // saved in onSaveInstanceState, so a later login or restore starts from empty values. The
        // say-hello index goes to -1 and the counters go to 0.
        YYApplication application = YYApplication.getInstance();
        application.setCurrentUser(null);
        application.clearApiGetYuanfenCache();
        application.setCheckVersionResponse(null);
        application.setConfigInfo(null);
        application.setLastRefreshMsgTime(0L);
        application.setListMemberBase(null);
        application.setLastSayHelloDialogUserIndex(-1);
        application.setDefaultQuestionArray(null);
        application.setShowSayHelloUserCount(0);
        application.setFirstLoginTime("");
        application.setIsShowService(0);
        application.setIsShowUploadImg(0);
        // 清空数据池的所有数据
        YYDataPool.resetInstance();
        YouYuanDb.clearDbInstance();
        application.setRegisterQA(null);
        application.setChangeLocationCancal(false);
        application.setUserSpaceSayHelloNum(0);// 设置给空空间打招呼次数
        application.setListRecommendMember(null);
        application.setListName(null);
        application.setCurrentSayHelloNum(0); // 当前用户打招呼已发送次数
        application.setAppDirectFlag(0); // 重置打开app标志
    }
    
    /**
     * 启动APK应用卸载监听
     */
    public void startUninstallObserver()
    {
        
    }
    
    /**
     * 显示WebViewActivity
     * @param url 目标URL
     * @param title 网页标题
     */
    public void showWebViewActivity(String url, String title)
    {
        // Delegates with a null source tag, which the three-argument version leaves out of the
        // intent.
        this.showWebViewActivity(url, null, title);
    }
    
    /**
     * 显示WebViewActivity
     * @param url 目标URL
     * @param fromTag 来源标记
     * @param title 网页标题
     */
    public void showWebViewActivity(String url, String fromTag, String title)
    {
        // An empty url starts nothing; only debug builds show a toast about it. The title is put
        // into the intent even when it is null.
        if (!StringUtils.isEmpty(url))
        {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            if (!StringUtils.isEmpty(fromTag))
            {
                intent.putExtra("from", fromTag);
            }
            intent.putExtra("title", title);
            startActivity(intent);
        }
        else
        {
            if (LogUtils.DEBUG)
            {
                Tools.showToast("传入的url为空！！！");
            }
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        try
        {
            // The receiver is unregistered only when another activity is on top. Setting the flag
            // lets onStart register it again; if this activity is still top, it stays registered
            // and the flag stays false, so onStart does not register it a second time.
            if (mHttpErrorReceiver != null)
            {
                if (!isTopActivity())
                {
                    unregisterReceiver(mHttpErrorReceiver);
                    isRegisterReceiver = true;
                }
            }
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mHttpErrorReceiver != null)
        {
            try
            {
                // Clearing the flag and nulling the receiver stop any later onStart from
                // registering it again; if onStop already unregistered it, the resulting exception
                // is swallowed.
                isRegisterReceiver = false;
                unregisterReceiver(mHttpErrorReceiver);
                mHttpErrorReceiver = null;
            }
            catch (Exception e)
            {
            }
        }
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    public void onStart()
    {
        try
        {
            // Registration happens before super.onStart. It runs only when the flag is raised,
            // that is after onCreate or after onStop unregistered the receiver.
            if(mHttpErrorReceiver != null) {
                if(isRegisterReceiver) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.yy.SHOW_SAYHELLO_ERROR");
                    intentFilter.addAction("com.yy.RESET_LOGIN");
                    intentFilter.addAction("com.yy.AUTH_FAILED");
                    // Only a sender holding the app's own signature permission (the app itself)
                    // reaches this receiver.
                    registerReceiver(mHttpErrorReceiver, intentFilter,
                            "com.app.permission.APP_BROADCAST", null);
                    // Lowered only after registerReceiver returns; if registration throws, the
                    // flag stays raised and the next onStart tries again.
                    isRegisterReceiver = false;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        super.onStart();
        try
        {
            // The daily background login is skipped on the welcome, login, register, guide and
            // welcome-video screens; every other screen runs the check on each onStart.
            if (!(this instanceof WelcomeActivity)
                    && !(this instanceof LoginActivity)
                    && !(this instanceof RegisterActivity)
                    && !(this instanceof AppGuidanceActivity)
                    && !(this instanceof WelcomeVideoActivity))
            {
                isCheckFirstLogin();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 检测当前Activity是否在显示
     * @return true:处于最顶层显示状态，false:目前没有在最顶层显示
     */
    private boolean isTopActivity()
    {
        try
        {
            // Asks ActivityManager for the single most recent task and compares its top activity
            // class with this one. Any failure, such as an empty task list, returns false, which
            // makes onStop unregister the receiver.
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentActivity = cn.getClassName();
            if(LogUtils.DEBUG) LogUtils.e("isBackground:" + currentActivity + "，this " + getComponentName().getClassName());
            if(currentActivity.equals(getComponentName().getClassName())) {
                if(LogUtils.DEBUG) LogUtils.v("当前在最顶层显示的Activity不需要取消监听");
                return true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
     
    public void registerHttpErrorReceiver()
    {
        // The flag is raised even when the receiver already exists, so calling this again causes a
        // registration at the next onStart.
        isRegisterReceiver = true;
        if (mHttpErrorReceiver == null)
        {
            mHttpErrorReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intentRe)
                {
                    String action = intentRe.getAction();
                    // errorCode defaults to 1 when the extra is missing, and 1 matches no case
                    // below, so such a broadcast does nothing.
                    int errorCode = intentRe.getIntExtra("errorCode", 1);
                    String errorMsg = intentRe
                            .getStringExtra("errorMsg");
                    if ("com.yy.SHOW_SAYHELLO_ERROR".equals(action))
                    {
                        switch (errorCode)
                        {
                            // The say-hi dialog is shown only when paid-male config exists and the
                            // say-hello config is missing or has empty content; a missing config
                            // response shows nothing.
                            case -101: // 打招呼配置提示
                                GetConfigInfoResponse configInfoResponse = YYApplication
                                        .getInstance().getConfigInfo();
                                if (configInfoResponse != null)
                                {
                                    PayMaleCfg cfg = configInfoResponse.getPayMaleCfg();
                                    SayHelloCfg sayCfg = configInfoResponse.getSayHelloCfg();
                                    if (cfg != null
                                            && (sayCfg == null || StringUtils.isEmpty(sayCfg
                                                    .getContent())))
                                    {
                                        DialogCfg dialogCfg = cfg.getSayHiDialogCfg();
                                        if (dialogCfg != null)
                                        {
                                            String title = dialogCfg.getTitle();
                                            String text = dialogCfg.getText();
                                            String btnText = dialogCfg.getBtnText();
                                            CustomDialog.getInstance(2, title, text, btnText)
                                                    .show(getSupportFragmentManager());
                                        }
                                    }
                                }
                                break;
                            // Marks the current user as monthly (isMonthly = 1), writes the user
                            // back to the application and shows CustomDialog type 6.
                            case -100: // 包月会员
                                User user = YYApplication.getInstance()
                                        .getCurrentUser();
                                if (user != null)
                                {
                                    user.setIsMonthly(1);
                                }
                                YYApplication.getInstance().setCurrentUser(user);
                                CustomDialog dialog = CustomDialog
                                        .getInstance(6);
                                dialog.show(getSupportFragmentManager());
                                break;
                            // Opens the configured verify url in the web view; a missing config
                            // shows nothing, and an empty url only shows a toast in debug builds.
                            case -99: // 免费领会员
                                YYApplication yyApplication = YYApplication
                                        .getInstance();
                                GetConfigInfoResponse response = yyApplication
                                        .getConfigInfo();
                                if (response != null)
                                {
                                    OtherCfg otherCfg = response.getOtherCfg();
                                    if (otherCfg != null)
                                    {
                                        showWebViewActivity(
                                                otherCfg.getVerifyQQUrl(),
                                                "免费领会员活动");
                                    }
                                }
                                break;
                            // If the current image has isMain equal to 10, or a thumbnail url
                            // containing headcheck.jpg, only a toast is shown and the break leaves
                            // the switch. Otherwise the upload dialog is shown with the server's
                            // errorMsg.
                            case -40: // 头像审核中或未上传头像
                                User currentUser = YYApplication.getInstance().getCurrentUser();
                                if (currentUser != null)
                                {
                                    Image image = currentUser.getImage();
                                    if(image != null)
                                    {
                                        String url = image.getThumbnailUrl();
                                        if (image.getIsMain() == 10
                                                || !StringUtils.isEmpty(url)
                                                && url.contains("headcheck.jpg"))
                                        {
                                            Tools.showToast("头像审核中，审核通过后才能打招呼");
                                            break;
                                        }
                                    }
                                }
                                showUploadPhotoDialog(errorMsg);
                                break;
                            // Only for a current user with gender 1 whose reply config has an
                            // empty voice url: the click is logged to UmsAgent and the recording
                            // screen is opened, reordered to the front if it already exists.
                            case -30:
                                if (YYApplication.getInstance().getCurrentUser() != null
                                        && YYApplication.getInstance()
                                        .getCurrentUser().getGender() == 1)
                                {// 是否是男士
                                    ReplyCfg mReplyCfg = Tools.getReplyCfgVoice();
                                    if (mReplyCfg != null
                                            && TextUtils.isEmpty(mReplyCfg.getVoiceUrl()))
                                    {// 男士的语音未上传
                                        UmsAgent.onCBtn(mContext, "sayHelloThreeChoiceGo");
                                        Intent recordIntent = new Intent(YYApplication
                                                .getInstance(),
                                                TrialRecordingMakeFriendView.class);
                                        recordIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        recordIntent.putExtra("from",
                                                "avoidSayHelloThree");
                                        startActivity(recordIntent);
                                    }
                                }
                                break;
                            // Goes to IdentityAuthActivity only when the mobile is verified (1),
                            // the thumbnail url is non-empty and infoLevel is at least 80;
                            // otherwise to IdtentityAuthBeforeActivity. For example, infoLevel 79
                            // with everything else met goes to the latter.
                            case -21: // 资料不完整
                                Intent beforeIdentityIntent = null;
                                User userInfo = YYApplication.getInstance()
                                        .getCurrentUser();
                                if (userInfo != null
                                        && userInfo.getIsVerifyMobile() == 1
                                        && userInfo.getImage() != null
                                        && userInfo.getImage().getThumbnailUrl() != null
                                        && !"".equals(userInfo.getImage()
                                                .getThumbnailUrl())
                                        && userInfo.getInfoLevel() >= 80)
                                {
                                    beforeIdentityIntent = new Intent(context,
                                            IdentityAuthActivity.class);
                                    context.startActivity(beforeIdentityIntent);
                                }
                                else
                                {
                                    beforeIdentityIntent = new Intent(context,
                                            IdtentityAuthBeforeActivity.class);
                                    context.startActivity(beforeIdentityIntent);
                                }
                                break;
                            // Codes -19 and -13 share the custom-greeting dialog.
                            case -19:
                            case -13:
                                getUserDefinedSayHello();
                                break;
                            // Code -6 opens PhoneAuthActivity through the broadcast's context.
                            case -6: // 手机认证
                                Intent phoneAuthIntent = new Intent(context,
                                        PhoneAuthActivity.class);
                                context.startActivity(phoneAuthIntent);
                                break;

                            default:
                                break;
                        }
                    }
                    else if ("com.yy.RESET_LOGIN".equals(action))
                    {
                        // 您的账号已在其它地方登陆，点击确定重新登录
                        YYNotification notification = new YYNotification();
                        notification.setNotifTitle("提示");
                        notification.setNotifMessage("您的账号已在其它地方登陆，点击确定重新登录");
                        // Type 1 makes the dialog non-cancelable, so the only way out is the
                        // button, and its handler calls restartLogin rather than dismissing.
                        notification.setNotifType(1);
                        ArrayList<String> listButtonText = new ArrayList<String>();
                        listButtonText.add("确定");
                        notification.setListButtonText(listButtonText);
                        showNotificationDialog(notification,
                                new NotificationDialog.IOnClikDialogButtonListener()
                                {
                                    
                                    @Override
                                    public void onCancel(NotificationDialog dialog)
                                    {
                                    }
                                    
                                    @Override
                                    public void OnClick(NotificationDialog dialog,
                                            YYNotification notification, View v,
                                            int buttonPosition)
                                    {
                                        restartLogin();
                                    }
                                });
                    }
                    else if ("com.yy.UPDATE_SESSION_ID".equals(action))
                    {
                        startUninstallObserver();
                    }
                    else if ( "com.yy.AUTH_FAILED".equals(action))
                    {
                        // The server's errorMsg is used when present; otherwise a fixed text asks
                        // the user to correct the phone's time.
                        String message = "";
                        if(StringUtils.isEmpty(errorMsg)) {
                            message = "由于手机设置的时间与实际时间不符，暂不能进行任何操作，请重新设置手机时间。";
                        }else {
                            message = errorMsg;
                        }
                        
                        
                        String ok = getString(R.string.str_ok);
                        // The string array is passed positionally to CommonDiaLog with style 3;
                        // the OK handler opens the system date settings screen.
                        DialogFragment dialogFragment = CommonDiaLog.newInstance(3, new String[]{"提示", message, "", ok, ""}, new CommonDiaLog.DialogListener() {
                            @Override
                            public void onClickOk() {
                                Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                startActivity(intent);
                            }
                            
                            @Override
                            public void onClickCancal() {
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "dialog");
                    }
                }
            };
        }
    }
    
    /**
     * Builds its texts from string resources. OK starts CustomCallActivity through mContext with
     * FLAG_ACTIVITY_NEW_TASK, and cancel does nothing.
     */
    public void getUserDefinedSayHello()
    {
        String title = getResources().getString(
                R.string.str_youyuan_dialog_title);
        String message = getResources().getString(
                R.string.str_youyuan_dialog_message);
        String sure = getResources().getString(R.string.str_youyuan_dilaog_suer);
        CommonDiaLog.DialogListener listener = new CommonDiaLog.DialogListener()
        {
            
            @Override
            public void onClickOk()
            {
                Intent intent = new Intent(mContext, CustomCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            
            @Override
            public void onClickCancal()
            {
                
            }
        };
        DialogFragment infoFragment = CommonDiaLog.newInstance(
                5,
                new String[]
                { title, message, " ", sure }, listener);
        infoFragment.show(getSupportFragmentManager(), "dialog");
    }
    
    /**
     * Opens the crop picker; an empty path does nothing. The stream and the file extension go into
     * an UploadImgRequest, and a missing file is only printed, so no request is sent.
     */
    private void uploadImage()
    {
        showInsertCropHeadImageDialog(new InsertPictureDialog.InsertionPictureOnFinishListener()
        {
            
            @Override
            public void onAddImageFinish(String imagePath, Bitmap bitmap)
            {
                if (!StringUtils.isEmpty(imagePath))
                {
                    String imageSuffix = FileUtils.getFileExtName(imagePath);
                    try
                    {
                        InputStream is = new FileInputStream(new File(imagePath));
                        RequestApiData
                                .getInstance()
                                .uploadImg(
                                        new UploadImgRequest(1,
                                                is, imageSuffix),
                                        UploadImgResponse.class,
                                        new NewHttpResponeCallBack()
                                        {
                                            
                                            @Override
                                            public void onResponeStart(String apiName)
                                            {
                                                // The loading dialog appears only for the uploadImg
                                                // API name, and both onSuccess and onFailure dismiss
                                                // it.
                                                if ("/photo/uploadImg"
                                                        .equals(apiName))
                                                {
                                                    showLoadingDialog("上传头像中...");
                                                }
                                            }
                                            
                                            @Override
                                            public void onLoading(String apiName,
                                                    long count, long current)
                                            {
                                                
                                            }
                                            
                                            @Override
                                            public void onSuccess(String apiName,
                                                    Object object)
                                            {
                                                dismissLoadingDialog();
                                                // On success the returned image replaces the current
                                                // user's image, and its thumbnail url is cached in
                                                // preferences as the head url.
                                                if (object instanceof UploadImgResponse)
                                                {
                                                    UploadImgResponse uploadInfo = (UploadImgResponse) object;
                                                    if (uploadInfo != null && uploadInfo.getImage() != null)
                                                    {
                                                        Image image = uploadInfo
                                                                .getImage();
                                                        User user = YYApplication
                                                                .getInstance()
                                                                .getCurrentUser();
                                                        if (user != null)
                                                        {
                                                            user.setImage(image);
                                                        }
                                                        
                                                        YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
                                                        // 显示Toast
                                                        Tools.showToast("上传头像成功");
                                                        
                                                        ReplyCfg mReplyCfg = Tools
                                                                .getReplyCfgVoice();
                                                        // The recording prompt opens only when the reply
                                                        // config has noImgUploadVoice equal to 1, the user's
                                                        // gender is 1 and no voice url is set yet.
                                                        if (mReplyCfg != null
                                                                && mReplyCfg
                                                                        .getNoImgUploadVoice() == 1
                                                                && YYApplication
                                                                        .getInstance()
                                                                        .getCurrentUser()
                                                                        .getGender() == 1
                                                                && TextUtils
                                                                        .isEmpty(mReplyCfg
                                                                                .getVoiceUrl()))
                                                        {
                                                            /*
                                                             * 录制自己的语音
                                                             */
                                                            Intent intent = new Intent(
                                                                    getApplicationContext(),
                                                                    TranscribeVoiceActivity.class);
                                                            intent.putExtra(
                                                                    "from",
                                                                    "avoidSayHello");
                                                            startActivity(intent);
                                                            
                                                        }
                                                        
                                                    }
                                                }
                                            }
                                            
                                            @Override
                                            public void onFailure(String apiName,
                                                    Throwable t, int errorNo,
                                                    String strMsg)
                                            {
                                                dismissLoadingDialog();
                                            }
                                        });
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    
    /**
     * Logs out and returns to the login screen. Statistics and push are stopped first, the stored
     * session id is cleared and pending requests are cancelled before clearCurrentMember resets
     * the session data. Then a FinishActivityEvent is posted to other subscribers, LoginActivity
     * starts with CLEAR_TOP, a close-home broadcast is sent and this activity finishes.
     */
    public void restartLogin()
    {
        YYApplication.getInstance().setFirstRegistUser(false);
        /** 退出会员时的统计 */
        UmsAgent.onExit(mContext);
        YYPreferences pref = YYPreferences.getInstance();
        pref.setOpenLoopPush(false);// 登出时关闭循环推送
        pref.setSessionId("");
        RequestApiData.getInstance().cancelAllTask();
        // 更新角标
        Tools.updateShortcut(0);
        clearCurrentMember();
        EventBusHelper.getDefault().post(new FinishActivityEvent());
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        sendBroadcast(new Intent("com.youyuan.CLOSE_HOME_ACTIVITY"));
        finish();
    }
    
    /** 菜单栏*/
    private HeadMenuView mMenuWindow = null;
    
    /**
     * Both containers may hold the same single HeadMenuView; the setters below empty both before
     * attaching it to a new one.
     */
    private LinearLayout linearLayout;//头菜单布局
    private LinearLayout linearLayoutTop;//顶部头菜单布局
    
    /**
     * May return null until a refresh or one of the setters below creates the view.
     */
    public HeadMenuView getHeadMenuView()
    {
        return mMenuWindow;
    }
    
    /**
     * Creates the menu lazily. In HomeActivity it only receives layout params and is not added to
     * the content view here; in other activities it is overlaid on the content with the given top
     * margin. An existing view only gets new params.
     */
    private void setShowHeadMenu(int paddingTop)
    {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = paddingTop;
        
        if(mMenuWindow == null)
        {
            mMenuWindow = new HeadMenuView(mContext);
            
            if(this instanceof HomeActivity)
            {
                mMenuWindow.setLayoutParams(p);
            } else {
                addContentView(mMenuWindow, p);
            }
        }
        else
        {
            mMenuWindow.setLayoutParams(p);
        }
    }

    /**
     * Same as setShowHeadMenu but without the HomeActivity special case, and it invalidates an
     * existing view so the new margin is drawn.
     */
    public void changeHeadMenuHeight(int paddingTop)
    {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = paddingTop;
        if(mMenuWindow == null)
        {
            mMenuWindow = new HeadMenuView(mContext);
            addContentView(mMenuWindow, p);
        }
        else
        {
            mMenuWindow.setLayoutParams(p);
            mMenuWindow.invalidate();
        }
    }
    
    /**
     * Uses GONE, and the re-show step in doRefreshHeadMenu acts only on INVISIBLE, so that step
     * does not bring a closed menu back.
     */
    public void closeHeadMenuHome()
    {
        if(mMenuWindow != null) {
            mMenuWindow.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否显示头部菜单
     * @return
     */
    protected boolean canShowHeadMenu()
    {
        // Default off; subclasses override it to enable head-menu refresh on resume and on the
        // show and delete events.
        return false;
    }
    
    /**
     * 刷新头菜单
     */
    public void refreshHeadMenu()
    {
        doRefreshHeadMenu();
    }
    
    /**
     * Both old containers are emptied first, so the single menu view is detached from any previous
     * parent before being added to the new one. The new container is emptied too. A null layout or
     * a failing addView is only printed.
     */
    public void setHeadMenuLinear(LinearLayout headMenuLayout)
    {
        if(this.linearLayout != null)
        {
            this.linearLayout.removeAllViews();
        }
        if(linearLayoutTop != null)
        {
            linearLayoutTop.removeAllViews();
        }
        this.linearLayout = headMenuLayout;
        if(this.linearLayout != null)
        {
            this.linearLayout.removeAllViews();
        }

        try
        {
            if(mMenuWindow!=null)
            {
                this.linearLayout.addView(mMenuWindow);
            }else
            {
                mMenuWindow = new HeadMenuView(mContext);
                this.linearLayout.addView(mMenuWindow);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Measures the layout with unspecified size and sets a negative bottom margin equal to its
     * height, so it starts collapsed; for example, a measured height of 120 px gives bottomMargin
     * -120. It is then hidden and the expand animation is started.
     */
    public void initTopMenuHeight(LinearLayout linearLayout){
        linearLayout.measure(0, 0);
        if (linearLayout.getLayoutParams() != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            params.bottomMargin = -linearLayout.getMeasuredHeight();
        }
        linearLayout.setVisibility(View.GONE);
        linearLayout.startAnimation(new ViewExpandAnimation(linearLayout));
    }

    /**
     * Mirror of setHeadMenuLinear for the top container: both old containers are emptied so the
     * shared view has no parent before it is added here.
     */
    public void setHeadMenuTopViewLinear(LinearLayout topHeadMenuLayout)
    {
        if(linearLayoutTop != null)
        {
            linearLayoutTop.removeAllViews();
        }
        if(this.linearLayout != null)
        {
            this.linearLayout.removeAllViews();
        }
        this.linearLayoutTop = topHeadMenuLayout;
        if(this.linearLayoutTop != null)
        {
            this.linearLayoutTop.removeAllViews();
        }
        try
        {
            if(mMenuWindow!=null)
            {
                this.linearLayoutTop.addView(mMenuWindow);
            }else {
                mMenuWindow = new HeadMenuView(mContext);
                this.linearLayoutTop.addView(mMenuWindow);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setHeadMenuPaddingTop(int paddingTop){
        this.paddingTop = paddingTop;
    }

    /**
     * Top margin for the menu view; 0 means unset, and doRefreshHeadMenu then replaces it with the
     * action bar height resource.
     */
    int paddingTop = 0;

    /**
     * 刷新Head Menu
     */
    private void doRefreshHeadMenu()
    {
        // Nothing is refreshed while the head-menu close time still applies, as
        // DBHeadMenu.Tool.checkCloseTime decides, or while the activity is finishing.
        if(DBHeadMenu.Tool.checkCloseTime() || isFinishing())
        {
            return;
        }
        if(paddingTop==0)
        {
            paddingTop = (int) getResources().getDimension(R.dimen.action_bar_height);
        }
        if(mMenuWindow!=null)
        {
            if(LogUtils.DEBUG) LogUtils.d("refreshHeadMenu 上次显示状态getVisibility："+mMenuWindow.getVisibility());
            // An INVISIBLE menu in HomeActivity is shown again only when the current tab is not
            // the message tab and the content container already has children, so an empty menu
            // never reappears.
            if(mMenuWindow.getVisibility()==View.INVISIBLE)
            {

                try
                {
                    if(this instanceof HomeActivity) {

                        if(((HomeActivity) this).getCurrentTabId()!=HomeActivity.HOME_TAB_MESSAGE) {
                            LinearLayout contentLayout = (LinearLayout) mMenuWindow.findViewById(R.id.mbx_contnet);

                            if(contentLayout!=null) {

                                int childCount = contentLayout.getChildCount();
                                if(childCount>0)
                                    mMenuWindow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Two chained asynchronous reads: the head-menu rows first, then the total unread count.
        // Their results are combined in the inner callback, which also creates the view with the
        // current paddingTop if it does not exist yet. A null list leaves the menu unchanged.
        if(!isFinishing())
        {
            final YouYuanDb db = YouYuanDb.getInstance(mContext);
            db.getHeadMenuList(new YouYuanDb.IGetDBCallBack<List<DBHeadMenu>>()
            {
                @Override
                public void callBack(final List<DBHeadMenu> list)
                {
                    db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>()
                    {
                        @Override
                        public void callBack(Integer num)
                        {
                            if (mMenuWindow == null)
                            {
                                setShowHeadMenu(paddingTop);
                            }
                            if(mMenuWindow!=null && list!=null)
                            {
                                mMenuWindow.showHeadMenu(num, list);

                                // On the message tab a visible menu is set to INVISIBLE rather
                                // than GONE, so the re-show step above can bring it back after the
                                // user switches tabs.
                                if (YYBaseActivity.this instanceof HomeActivity)
                                {
                                    if ((((HomeActivity) YYBaseActivity.this).getCurrentTabId() == HomeActivity.HOME_TAB_MESSAGE))
                                    {
                                        if (mMenuWindow.getVisibility() == View.VISIBLE)
                                        {// 该标签页不显示头菜单
                                            mMenuWindow.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }
    
    /**
     * EventBus callback delivered on the main thread; like the delete event below, it refreshes
     * only when this screen enables the head menu.
     */
    public void onEventMainThread(EventHeadMenuShow showEvent)
    {
        if(LogUtils.DEBUG)
        {
            LogUtils.e("EventShowHeadMenu: 1");
        }
        if(canShowHeadMenu())
        {
            refreshHeadMenu();
        }
    }
    
    public void onEventMainThread(EventHeadMenuDelete deleteEvent)
    {
        if(LogUtils.DEBUG)
        {
            LogUtils.e("EventHeadMenuDelete: type = " + deleteEvent.type);
        }
        
        if(canShowHeadMenu())
        {
            refreshHeadMenu();
        }
    }
    
    /**
     * The close event hides the menu whether or not canShowHeadMenu is true.
     */
    public void onEventMainThread(EventHeadMenuClose event)
    {
        if(LogUtils.DEBUG)
        {
            LogUtils.e("EventHeadMenuClose: 0");
        }
        closeHeadMenuHome();
    } 
    
    /**
     * 弹出上传头像Dialog
     */
    private void showUploadPhotoDialog(String errorMsg)
    {
        // Shows the server's error text with confirm and cancel buttons; confirm starts
        // uploadImage, cancel does nothing.
        String title = getString(R.string.dialog_yy_hint);
        DialogFragment dialogFragment = CommonDiaLog.newInstance(5, new String[]{title, errorMsg, "", "确定", "取消"}, new CommonDiaLog.DialogListener()
        {
            
            @Override
            public void onClickOk()
            {
                uploadImage();
            }
            
            @Override
            public void onClickCancal()
            {
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }
    
    /**
     * 检测今天是否首次登录，如果是则后台登录，并按推荐列表或服务开关打开对应页面
     */
    private void isCheckFirstLogin()
    {
        // When the stored last-login time is not today, a background login is sent. While that
        // stays true, every qualifying onStart sends the request again.
        YYPreferences pref = YYPreferences.getInstance();
        String loginTime = pref.getLastLoginTime();
        if(LogUtils.DEBUG)
        {
            LogUtils.d("后台检测上一次登录时间："+loginTime+", isToday "+DateUtils.isToday(loginTime));
        }
        if (!DateUtils.isToday(loginTime))
        {
            RequestApiData.getInstance().bgLogin(LoginResponse.class,
                    new NewHttpResponeCallBack()
                    {
                        
                        @Override
                        public void onResponeStart(String apiName)
                        {
                        }
                        
                        
                        @Override
                        public void onLoading(String apiName, long count, long current)
                        {
                            
                        }
                        
                        @Override
                        public void onSuccess(String apiName,
                                Object object)
                        {
                            if ("/user/bgLogin".equals(apiName))
                            {
                                final YYApplication application = YYApplication.getInstance();
                                ArrayList<UserBase> listMembers = application.getListRecommendMember();
                                // After a successful background login, a non-empty recommendation
                                // list opens PKActivity; otherwise a service flag of 1 opens
                                // RedNServiceActivity; else no screen opens.
                                if (listMembers != null && listMembers.size() > 0)
                                {// 今日榜单
                                    Intent intent = new Intent(mContext,
                                            PKActivity.class);
                                    startActivity(intent);
                                }
                                else if (application.getIsShowService() == 1)
                                {// 开服务
                                    Intent intent = new Intent(mContext,
                                            RedNServiceActivity.class);
                                    startActivity(intent);
                                }
                                // The first-login time is cleared and then reloaded. The observer
                                // removes itself on its first callback, so it logs at most once.
                                // Failures of the background login are ignored.
                                application.setFirstLoginTime("");
                                application.initFirstLoginTime(new YouYuanDb.IGetDBCallBack<String>() {
                                    @Override
                                    public void callBack(String loginTime)
                                    {
                                        if(LogUtils.DEBUG)
                                        {
                                            LogUtils.e("HomeActivity首次登录时间isCheckFirstLogin："+loginTime);
                                        }
                                        application.removeLoginTimeObserver(this);
                                    }
                                });
                            }
                        }
                        
                        @Override
                        public void onFailure(String apiName, Throwable t,
                                int errorNo, String strMsg)
                        {
                            
                        }
                        
                    });
        }
    }
}
