package com.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.app.widget.dialog.AboutWeDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.model.YYNotification;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.widget.NotificationDialog;

import java.util.ArrayList;

/**
 * 关于我们的Activity
 */
public class AboutActivity extends YYBaseActivity {
    /**
     * This tap counter is shared by both hidden gestures. The timer sets it back to 0, and so does
     * opening a dialog.
     */
    private int onClickCount = 0;
    private boolean isShowConfig = false;
    private boolean isShowWe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
                new ActionBarFragment.IActionBarLeftOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgent.onCBtn(mContext, "btnBack");
                        finish();
                    }
                });
        actionBarFragment.setTitleName(R.string.setting_about);
        TextView text = (TextView)findViewById(R.id.about_version);
        text.setText("版本号 v" + YYApplication.getInstance().getVersionName());
        final TextView numberTextView = (TextView) findViewById(R.id.about_phone_number);
        numberTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only places the number in the dialer, so no call permission is
                // needed. The tel: URI uses whatever text the view currently shows.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberTextView.getText().toString()));
                startActivity(intent);
            }
        });

        TextView copyRightText = (TextView) findViewById(R.id.copy_right);
        copyRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a burst opens a one-second window. When the window ends the
                // count returns to 0, so taps spread out more slowly never reach the threshold.
                if (onClickCount == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowConfig = false;
                            onClickCount = 0;
                        }
                    }, 1000);
                }
                onClickCount++;
                // Example: taps at 0, 300 and 600 ms raise the count to 1, 2 and 3. Since 3 > 2,
                // the dialog opens and the count resets before the timer fires.
                if (onClickCount > 2) {
                    isShowConfig = true;
                }
                if(isShowConfig){
                    showConfigDialog();
                    onClickCount=0;
                    isShowConfig = false;
                }
            }
        });

        ImageView aboutIcon=(ImageView)findViewById(R.id.iv_about_logo);
        aboutIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCount == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowWe = false;
                            onClickCount = 0;
                        }
                    }, 1000);
                }
                onClickCount++;
                if (onClickCount > 2) {
                    isShowWe = true;
                }
                if(isShowWe){
                    AboutWeDialog dAboutWeDialog = AboutWeDialog.newInstance();
                    dAboutWeDialog.show(getSupportFragmentManager(), "AboutWeDialog");
                    onClickCount=0;
                    isShowWe = false;
                }
            }
        });
    }

    @Override
    protected boolean canShowHeadMenu() {
        User user =  YYApplication.getInstance().getCurrentUser();
        // The head menu shows when nobody is logged in, or when the current user's gender value is
        // anything other than 1.
        return user==null || user.getGender()!=1;
    }

    private void showConfigDialog() {
        int ver_code = 0;
        String ver_name = "";
        try {
            // If the package info lookup fails, the dialog shows an empty versionName and a
            // versionCode of 0.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            ver_name = pi.versionName;
            ver_code = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        YYNotification notification = new YYNotification();
        notification.setNotifTitle(getString(R.string.app_name));
        // The fields are separated by <br> tags rather than newlines. They pull build and server
        // settings from the application object.
        notification.setNotifMessage("渠道号："+ YYApplication.getInstance().getFid()
                + "<br>发布日期：" + YYApplication.getInstance().getReleaseDate()
                + "<br>版本号：" + YYApplication.getInstance().getVersion()
                + "<br>versionName：" + ver_name + " versionCode： " + ver_code
                + "<br>红蓝版：" + (Tools.getVerType() == 1 ? "蓝版" : "红版")
                + "<br>max_click：" + YYApplication.getInstance().getProdcut()
                + "<br>包名：" + getPackageName()
                + "<br>是否开启日志：" + YYApplication.getInstance().isLogDebug()
                + "<br>服务器地址：" + YYApplication.getInstance().getInterfaceUrlHost());
        notification.setNotifType(1);
        ArrayList<String> listButtonText =new ArrayList<String>();
        listButtonText.add(getString(R.string.str_ok));
        notification.setListButtonText(listButtonText);
        // Both the cancel and OK paths clear isShowConfig. The OK button also dismisses the dialog
        // itself.
        showNotificationDialog(notification,new NotificationDialog.IOnClikDialogButtonListener() {
            @Override
            public void onCancel(NotificationDialog dialog) {
                isShowConfig = false;
            }

            @Override
            public void OnClick(NotificationDialog dialog, YYNotification notification, View view,int position) {
                isShowConfig = false;
                dialog.dismiss();
            }
        });
    }
}
