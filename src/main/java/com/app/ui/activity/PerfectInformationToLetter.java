/*
 * Collects nickname, work and income in one form and uploads them together. Initial values come
 * from the optional "userBase" extra: its nickname unless it is a default one, its income, and its
 * work when it is a full User. CompleteInfoActivity.initSpinner fills both spinners from the data
 * pool lists with a prompt text. save reads them back shifted by one, checks all three fields and
 * sends the upload. On success the returned user becomes the current user and the screen closes.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 写信前完善资料：昵称、职业、收入一次补全
 */
public class PerfectInformationToLetter extends YYBaseActivity implements NewHttpResponeCallBack {

	private EditText mNickView;
	private Spinner mWorkView;
	private Spinner mIncomeView;
	/**
	 * The same lists handed to initSpinner; selectedId maps spinner positions onto them shifted by
	 * one.
	 */
	private ArrayList<IdNamePair> mWorks;
	private ArrayList<IdNamePair> mIncomes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_information_to_letter_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(getString(R.string.perfect_info_title));
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});

		UserBase userBase = (UserBase) getIntent().getSerializableExtra("userBase");
		YYDataPool pool = YYDataPool.getInstance(mContext);
		mWorks = pool.getWork();
		mIncomes = pool.getShouru();
		mNickView = (EditText) findViewById(R.id.perfect_info_nick);
		mWorkView = (Spinner) findViewById(R.id.perfect_info_work);
		mIncomeView = (Spinner) findViewById(R.id.perfect_info_income);
		// Both stay null when there is no user extra; work also stays null when the extra is not a
		// User.
		String work = null;
		String income = null;
		if (userBase != null) {
			// A default nickname is not prefilled; save would reject it anyway.
			if (!Tools.isDefaultNickName(userBase.getNickName())) {
				mNickView.setText(userBase.getNickName());
			}
			income = userBase.getIncome();
			if (userBase instanceof User) {
				work = ((User) userBase).getWork();
			}
		}
		CompleteInfoActivity.initSpinner(mContext, mWorkView, mWorks, work, getString(R.string.perfect_info_work));
		CompleteInfoActivity.initSpinner(mContext, mIncomeView, mIncomes, income, getString(R.string.perfect_info_income));

		findViewById(R.id.perfect_info_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Position 0 is the prompt and returns 0, meaning nothing chosen; position n returns the id of
	 * kvs[n-1] parsed as int, e.g. position 2 returns the second entry's id.
	 */
	private int selectedId(Spinner spinner, ArrayList<IdNamePair> kvs) {
		int position = spinner.getSelectedItemPosition();
		return position > 0 ? Integer.parseInt(kvs.get(position - 1).getId()) : 0;
	}

	private void save() {
		String nickName = mNickView.getText().toString().trim();
		int work = selectedId(mWorkView, mWorks);
		int income = selectedId(mIncomeView, mIncomes);
		// All three fields are required; if any is missing the hint is shown and nothing is sent.
		if (Tools.isDefaultNickName(nickName) || work == 0 || income == 0) {
			Tools.showToast(getString(R.string.perfect_info_hint));
			return;
		}
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		request.setNickName(nickName);
		request.setWork(work);
		request.setIncome(income);
		// Only the nickname, work and income are set on this request.
		RequestApiData.getInstance().uploadMyInfo(request, UploadMyInfoResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
		showLoadingDialog("正在保存...");
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		// If the upload fails without a message nothing is shown and the form stays open.
		if ("/setting/uploadMyInfo".equals(apiName) && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) object;
			if (response.getIsSucceed() == 1) {
				if (response.getUser() != null) {
					// Stores the returned user as the app's current user.
					YYApplication.getInstance().setCurrentUser(response.getUser());
				}
				Tools.showToast("资料已保存");
				finish();
			} else if (!StringUtils.isEmpty(response.getMsg())) {
				Tools.showToast(response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		Tools.showToast(strMsg);
	}

	@Override
	protected void onDestroy() {
		// Pending requests for this callback are cancelled.
		RequestApiData.getInstance().cancelAllTask(this);
		super.onDestroy();
	}
}
