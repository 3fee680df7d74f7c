/*
 * Registers a new account from a gender choice and an age, then sends the user to the home screen.
 * Tapping a gender row stores the gender and opens the age picker, and picking a value sends the
 * register request with the launching intent's "id" extra. On success the user and server flags
 * are cached. Then either the registration questions are fetched first, or the account is saved
 * and HomeActivity started at once. The questions step goes on to home after failure as well as
 * success. Leaving for home broadcasts the close action, which this activity's own receiver also
 * answers by finishing.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.db.YYAccountDb;
import com.app.model.AccountInfo;
import com.app.model.User;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.QQLoginRequest;
import com.app.model.request.RegisterRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetRegisterQAResponse;
import com.app.model.response.GetYuanfenResponse;
import com.app.model.response.QQLoginResponse;
import com.app.model.response.RegisterResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.YuanFenATabFragment;
import com.app.util.QQLogin;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.NewAgePickerDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

/** 注册页面 */
public class RegisterActivity extends YYBaseActivity implements
        NewHttpResponeCallBack, View.OnClickListener {
    /**
     * Built in initView; its value callback sends the register request.
     */
    private NewAgePickerDialog newAgePicker;
    private TextView registBottomTready;
    private User user = null;
    /**
     * Sent as the gender in RegisterRequest; GENDER_MEN stays in effect until a row is tapped.
     */
    private static final int GENDER_MEN = 0;// 男性
    private static final int GENDER_WOMEN = 1;// 女性
    /**
     * Finishes this screen when the close action arrives.
     */
    private final BroadcastReceiver closeActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.youyuan.CLOSE_ACTIVITY".equals(intent.getAction())) {
                finish();
            }
        }
    };
    private RadioButton btnMen = null;
    private RadioButton btnWomen = null;
    private int gender = GENDER_MEN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRestoreInstanceState(savedInstanceState);
        setContentView(R.layout.register_layout);
        initView();
        registCloseActivityReceiver();
    }

    private void registCloseActivityReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.youyuan.CLOSE_ACTIVITY");
        // Only senders holding com.app.permission.APP_BROADCAST are delivered to this receiver;
        // onDestroy unregisters it.
        registerReceiver(closeActivityReceiver, intentFilter, "com.app.permission.APP_BROADCAST", null);
    }

    private void initView() {
        newAgePicker = NewAgePickerDialog.newInstance();
        newAgePicker.setOnAgePickerDialogListener(new NewAgePickerDialog.IAgePickerDialogListener() {

            @Override
            public void onValue(String value) {
                // The picked value must begin with two digits, which become the age, so a value
                // starting "25" gives 25. The request also carries the gender chosen last and the
                // intent's "id" extra, and the replies come to this activity's callbacks.
                int age = Integer.valueOf(value.substring(0, 2));
                RequestApiData.getInstance().register(
                        new RegisterRequest(age, gender, getIntent().getStringExtra("id")), RegisterResponse.class,
                        RegisterActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        // Going to login replaces this screen rather than stacking on top of it.
        TextView userLogin = (TextView) findViewById(R.id.btn_login);
        userLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmsAgent.onCBtn(mContext, "loginBtnClick");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView btnProtocal = (TextView) findViewById(R.id.btn_protocal);
        btnProtocal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTreadyPage();
            }
        });

        // Both gender rows route to onClick, which also opens the age picker.
        findViewById(R.id.btn_men_layout).setOnClickListener(RegisterActivity.this);
        findViewById(R.id.btn_women_layout).setOnClickListener(RegisterActivity.this);
        btnMen = (RadioButton) findViewById(R.id.btn_men);
        btnWomen = (RadioButton) findViewById(R.id.btn_women);
    }

    private void setBottomTreadyEvent() {
        String matcher = getString(R.string.regist_bottom_text_1);
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(matcher);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(
                R.color.login_action_area_regist_btn_text_color));
        mSpannableStringBuilder.setSpan(yellowSpan, 10, matcher.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        registBottomTready.setText(mSpannableStringBuilder);
        registBottomTready.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startTreadyPage();
            }
        });
    }

    private void startTreadyPage() {
        // Opens the protocol page bundled in the app's assets inside the web view screen.
        showWebViewActivity("file:///android_asset/protocal.html", "使用协议");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeActivityReceiver);
    }

    @Override
    public void onResponeStart(String apiName) {
        if ("/user/register".equals(apiName)) {
            showLoadingDialog("正在注册");
        } else if ("/user/qqLogin".equals(apiName)) {
            showLoadingDialog("正在注册");
        }
        // The back-cancel hook is attached whenever a loading dialog exists, but it removes the
        // pending task only for the register request.
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    if ("/user/register".equals(apiName)) {
                        RequestApiData.getInstance().removeAsyncTask(RegisterActivity.this, apiName);
                    }
                }
            });
        }
    }

    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        if ("/user/register".equals(apiName)) {
            if (object instanceof RegisterResponse) {
                RegisterResponse apiRegister = (RegisterResponse) object;
                user = apiRegister.getUser();
                // These flags are stored before any branch, so they hold even if later steps fail.
                YYApplication.getInstance().setFirstRegistUser(true);
                YYApplication.getInstance().setAppDirectFlag(apiRegister.getIsAppDirectFlag());

                if (user != null) {
                    YYPreferences.getInstance().setRegisterTime(user.getAccount(),
                            DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
                    String id = getIntent().getStringExtra("id");
                    try {
                        // The stored uid is the "id" extra minus 1000000, so "1000123" is saved as
                        // "123". A missing or non-numeric id throws NumberFormatException, which
                        // is caught and leaves the value unset.
                        YYPreferences.getInstance().setSpecificUid(user.getAccount(),
                                String.valueOf(Integer.parseInt(id) - 1000000));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A switch value of 1 holds off going home until the questions reply or fails;
                // otherwise the recommended members are cached and home opens now.
                if (apiRegister.getIsQaSwitch() == 1) {
                    getRegisterQA();
                } else {
                    YYApplication application = YYApplication.getInstance();
                    application.setListRecommendMember(apiRegister.getListUser());
                    setData(true, user);
                }
            }

        } else if ("/user/qqLogin".equals(apiName)) {

        } else if ("/recommend/getRegisterQA".equals(apiName)) {
            // Home opens whether or not the reply has the expected type, and the config request is
            // sent with no callback.
            if (object instanceof GetRegisterQAResponse) {
                GetRegisterQAResponse response = (GetRegisterQAResponse) object;
                YYApplication application = YYApplication.getInstance();
                application.setRegisterQA(response);
            }
            setData(true, user);
            RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        } else if ("/search/getYuanfen".equals(apiName)) {
            // Stores the reply when the type matches, then opens home with isReg false, so no
            // ask4info marker is added.
            if (object instanceof GetYuanfenResponse) {
                GetYuanfenResponse apiGetYuanfen = (GetYuanfenResponse) object;
                YYApplication application = YYApplication.getInstance();
                application.setApiGetYuanfen(apiGetYuanfen);
            }
            setData(false, user);
        }
    }

    private void initYuanFenData() {
        RequestApiData.getInstance().getYuanfen(
                new GetYuanfenRequest(YuanFenATabFragment.getYFArea(), 1, 100),
                GetYuanfenResponse.class, true, this);
    }

    private void getRegisterQA() {
        RequestApiData.getInstance().getRegisterQA(null, GetRegisterQAResponse.class, this);
    }

    /**
     * Shared exit for the success paths. It turns off the ask-for-info prompt, saves the account,
     * runs the version check and then opens home. A null user simply saves nothing.
     */
    private void setData(boolean isReg, User user) {
        interceptInfo();
        saveUserInfo(user);
        isCheckVersion();
        startHomeActivity(isReg);// 转跳到首页
    }

    private void interceptInfo() {
        YYPreferences.getInstance().setShowAsk4Info(false);
    }

    private void startHomeActivity(boolean isReg) {
        // The "id" extra is passed on, and "from" set to "ask4info" is added only for a new
        // registration.
        Intent intent = new Intent(mContext, HomeActivity.class);
        String id = getIntent().getStringExtra("id");
        intent.putExtra("id", id);
        if (isReg) {
            intent.putExtra("from", "ask4info");
        }
        YYApplication application = YYApplication.getInstance();
        // The cached getYuanfen reply is cleared before home starts.
        application.clearApiGetYuanfenCache();
        dismissLoadingDialog();
        startActivity(intent);
        // This activity's own receiver answers the broadcast too, and finish() is also called
        // directly.
        sendBroadcast(new Intent("com.youyuan.CLOSE_ACTIVITY"));
        finish();
    }

    private void saveUserInfo(User member) {
        // An account row is stored only when the user has a non-empty account name, along with the
        // password, member id and current time.
        if (member != null) {
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setPassword(member.getPassword());
            accountInfo.setAccount(member.getAccount());

            if (!StringUtils.isEmpty(accountInfo.getAccount())) {
                accountInfo.setMemberId(member.getId());
                accountInfo.setTime(DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss"));
                YYAccountDb accountDb = YYAccountDb.getInstance(mContext);
                accountDb.saveAccountInfo(accountInfo);
            }
        }
    }

    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // A server message is shown as it is when present; only an empty message on the register
        // call falls back to the generic register text.
        if (!StringUtils.isEmpty(strMsg)) {
            Tools.showToast(strMsg);
        } else {
            if ("/user/register".equals(apiName)) {
                Tools.showToast("注册失败，请重新注册！" + (LogUtils.DEBUG ? ("：" + strMsg) : ""));
            }
        }
        dismissLoadingDialog();
        // A failed questions or match request still leads home, so registration is not held up by
        // them; a failed register request just closes the dialog and stays here.
        if ("/recommend/getRegisterQA".equals(apiName)) {
            setData(true, user);
            RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class);
        } else if ("/search/getYuanfen".equals(apiName)) {
            setData(false, user);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_men_layout) {
            UmsAgent.onCBtn(mContext, "menEntranceBtnClick");
            gender = GENDER_MEN;
            btnMen.setChecked(true);
            btnWomen.setChecked(false);
        } else if (v.getId() == R.id.btn_women_layout) {
            UmsAgent.onCBtn(mContext, "womenEntranceBtnClick");
            gender = GENDER_WOMEN;
            btnMen.setChecked(false);
            btnWomen.setChecked(true);
        }
        // Runs after every click routed here, so tapping either row opens the age picker straight
        // away.
        showAgeSelectDialog();
    }

    private void startQQLogin() {
        final QQLogin QQlogin = QQLogin.getInstance();
        QQlogin.login(this, new QQLogin.QQLoginListener() {

            @Override
            public void onSuccess(Object response) {
                RequestApiData.getInstance().qqLogin(
                        new QQLoginRequest(QQlogin.getOpenId(), QQlogin.getGender(response), QQlogin
                                .getNickName(response)), QQLoginResponse.class, RegisterActivity.this);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void showAgeSelectDialog() {
        // Skipped while the activity is finishing, so no picker opens on a closing screen.
        if (!isFinishing()) {
            newAgePicker.show(getSupportFragmentManager(), "dialog");
        }
    }
}
