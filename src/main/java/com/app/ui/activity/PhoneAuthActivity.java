/*
 * Verifies the user's phone number in two steps: the user requests an SMS code for a number, then
 * submits the number, the code and cmd. Both requests report back through the
 * NewHttpResponeCallBack methods, which show and dismiss a loading dialog and branch on the
 * response type or API name. Some verify failures open a dialog whose cancel choice looks up the
 * number's binding; a successful lookup sets cmd to 1 for the next submit, and any verify response
 * resets it to 0. On success the current user's mobile is updated, an EventPhoneAuth is posted and
 * the screen closes.
 */
package com.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.event.EventPhoneAuth;
import com.app.model.User;
import com.app.model.request.FindBindNumRequest;
import com.app.model.request.GetVerifyCodeRequest;
import com.app.model.request.VerifyPhoneRequest;
import com.app.model.response.FindBindNumResponse;
import com.app.model.response.GetVerifyCodeResponse;
import com.app.model.response.VerifyPhoneResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.widget.dialog.CommonDiaLog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.LoadingDialog;

public class PhoneAuthActivity extends YYBaseActivity implements NewHttpResponeCallBack{
	private EditText phoneNumberEdittext;
	private EditText securityIdEdittext;
	private Button securityButton;
	/**
	 * Sent with verifyPhone: 0 by default, 1 only after a successful findBindNum, and set back to
	 * 0 on every verifyPhone success or failure.
	 */
	private int cmd;
	private TextView authedInformation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsInitViewShowMenu(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_auth_layout);
		cmd = 0;
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext,"btnBack");
				PhoneAuthActivity.this.finish();
			}
		});
		actionBarFragment.setTitleName(R.string.setting_integrity_auth_phone_auth);
		
		User user = YYApplication.getInstance().getCurrentUser();
		authedInformation = (TextView)findViewById(R.id.authed_information);
		phoneNumberEdittext = (EditText)findViewById(R.id.phone_number_edittext);
		securityIdEdittext = (EditText)findViewById(R.id.security_id_edittext);
		securityButton = (Button) findViewById(R.id.security_button);
		// A user who already has a mobile sees it in the authed-information row; otherwise that
		// row and its label are hidden.
		if(user != null && !StringUtils.isEmpty(user.getMobile())) {
			((TextView)findViewById(R.id.phone_auth_text2)).setVisibility(View.VISIBLE);
			authedInformation.setVisibility(View.VISIBLE);
			authedInformation.setText(getResources().getString(R.string.setting_identity_phone_number)+":\t"+user.getMobile());
			findViewById(R.id.authed_information_layout).setVisibility(View.VISIBLE);
		}else {
			((TextView)findViewById(R.id.phone_auth_text2)).setVisibility(View.GONE);
			findViewById(R.id.authed_information_layout).setVisibility(View.GONE);
			authedInformation.setVisibility(View.GONE);
		}
		securityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext,"getShortMessageAuthenticationClick");
				String phoneNumber =phoneNumberEdittext.getText().toString();
				// Only an empty field or fewer than 11 characters is rejected here. Longer or
				// non-digit input goes to the server, and onFailure shows a fixed toast for its
				// -18 status.
				if("".equals(phoneNumber)){
					Tools.showToast(R.string.setting_identity_please_input_number);
				}else if(phoneNumber.length() < 11) {
					Tools.showToast(R.string.setting_identity_input_count_error);
				}else {
					RequestApiData.getInstance().getVerifyCode(new GetVerifyCodeRequest(phoneNumber), GetVerifyCodeResponse.class, PhoneAuthActivity.this);
				}
			}
		});

		Button submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the code field is checked. The phone number is read again at submit time,
				// so a number edited after requesting the code is the one sent.
				if("".equals(securityIdEdittext.getText().toString())){
					Tools.showToast(R.string.setting_identity_input_security_code);
				}else{
					UmsAgent.onCBtn(mContext,"sureSaveClick");
					RequestApiData.getInstance().verifyPhone(new VerifyPhoneRequest(phoneNumberEdittext.getText().toString(),
							securityIdEdittext.getText().toString(),cmd), VerifyPhoneResponse.class, PhoneAuthActivity.this);
				}
			}
		});
	}
	
	@Override
	public void onResponeStart(final String apiName) {
		// All three APIs show the same loading dialog. The back-cancel listener below removes the
		// pending request for whichever API started it.
		if("/setting/getVerifyCode".equals(apiName)){
			showLoadingDialog("请稍后");
		}else if("/setting/verifyPhone".equals(apiName)){
			showLoadingDialog("请稍后");
		}else if("/setting/findBindNum".equals(apiName)) {
			showLoadingDialog("请稍后");
		}
		LoadingDialog loadingDialog = getLoadingDialog();
		if(loadingDialog!=null){
			loadingDialog.setOnBackCancelListener(new LoadingDialog.IOnBackCancelListener() {
				@Override
				public void onBackCancel(DialogInterface dialog) {
					if("/setting/getVerifyCode".equals(apiName)){
						RequestApiData.getInstance().removeAsyncTask(PhoneAuthActivity.this, apiName);
					}else if("/setting/verifyPhone".equals(apiName)){
						RequestApiData.getInstance().removeAsyncTask(PhoneAuthActivity.this, apiName);
					}else if("/setting/findBindNum".equals(apiName)) {
						RequestApiData.getInstance().removeAsyncTask(PhoneAuthActivity.this, apiName);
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
		dismissLoadingDialog();
		// Responses are told apart by type. A code request only shows the server message and
		// leaves the screen open.
		if(object instanceof GetVerifyCodeResponse) {
			GetVerifyCodeResponse response = (GetVerifyCodeResponse)object;
			Tools.showToast(response.getMsg());
		}else if(object instanceof VerifyPhoneResponse) {
			VerifyPhoneResponse response = (VerifyPhoneResponse)object;
			Tools.showToast(response.getMsg());
			cmd = 0;
			// Only isSucceed 1 counts as verified; any other value shows the message and keeps the
			// screen open, with cmd already reset.
			if(response.getIsSucceed() == 1) {
				User user = YYApplication.getInstance().getCurrentUser();
				if(user != null) {
					user.setMobile(phoneNumberEdittext.getText().toString());
					user.setIsVerifyMobile(1);
				}
				// Posted after the cached user is updated, carrying the number from the field.
				EventBusHelper.getDefault().post(new EventPhoneAuth(phoneNumberEdittext.getText().toString()));
				PhoneAuthActivity.this.finish();
			}
		}else if(object instanceof FindBindNumResponse) {
			FindBindNumResponse response = (FindBindNumResponse)object;
			// A successful lookup switches the next submit to cmd 1; the message is shown either
			// way.
			if(response.getIsSucceed() == 1) {
				cmd = 1;
			}
			Tools.showToast(response.getMsg());
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int statusCode, String content) {
		dismissLoadingDialog();
		if("/setting/verifyPhone".equals(apiName)){
			// Statuses -17, -6 and -16 open the binding dialog, and -18 and -15 get fixed toasts.
			// Any other status shows the server content, or a generic failure toast when that is
			// empty.
			if(statusCode==-17){
				showPhoneAuthDialog();
			}else if(statusCode==-6){
				showPhoneAuthDialog();
			}else if(statusCode==-16){
				showPhoneAuthDialog();
			}else if(statusCode==-18){
				Tools.showToast("号码不是数字");
			}else if(statusCode==-15){
				Tools.showToast("验证码有误");
			}else if(!StringUtils.isEmpty(content)){
				Tools.showToast(content);
			}else {
				Tools.showToast("加载失败");
			}
			cmd = 0;
		}else{
			// Failures of the other APIs show the server content as given.
			Tools.showToast(content);
		}
	}

	/**
	 * 手机绑定认证异常
	 */
	private void showPhoneAuthDialog(){
		String message = getResources().getString(R.string.setting_identity_phone_auth_dialog_text);
		// The array holds the title, the message, an empty string and two button labels. The OK
		// handler clears both fields. The cancel handler clears only the code and sends
		// findBindNum for the entered number; a successful lookup sets cmd to 1.
		CommonDiaLog cd=CommonDiaLog.newInstance(2, new String[]{getResources().getString(R.string.str_youyuan_dialog_title),message,"",getResources().getString(R.string.setting_identity_phone_relogin),getResources().getString(R.string.setting_identity_phone_unbind)},new CommonDiaLog.DialogListener() {
			@Override
			public void onClickOk() {
				phoneNumberEdittext.setText("");
				securityIdEdittext.setText("");
			}

			@Override
			public void onClickCancal() {
				securityIdEdittext.setText("");
				RequestApiData.getInstance().findBindNum(new FindBindNumRequest(phoneNumberEdittext.getText().toString()), FindBindNumResponse.class, PhoneAuthActivity.this);
			}
		});
		cd.show(getSupportFragmentManager(), "dialog");

	}

}
