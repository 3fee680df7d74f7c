/*
 * Lets the user pick a like type, then an option within it, and uploads the pair as a CareAbout.
 * The type spinner is filled from the data pool with a prompt first and preselects the current
 * user's saved type. Choosing a type reloads the option spinner with that type's options. Saving
 * needs both picks; on success it updates the current user and finishes with QUESTION_SAVE_OK.
 * Back finishes with QUESTION_SAVE_FAIL.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;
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
 * 回答红娘的问题：最在意对方的方面及具体要求（喜欢的类型），结果码为 RedNServiceActivity.QUESTION_SAVE_OK / QUESTION_SAVE_FAIL
 */
public class RedNQuestionsActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	private Spinner mTypeView;
	private Spinner mOptionView;
	private ArrayList<IdNamePair> mTypes;
	private ArrayList<IdNamePair> mOptions;
	/**
	 * Built in save and reused in onSuccess when the response carries no user.
	 */
	private CareAbout mCareAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redn_questions_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.redn_text_13);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						setResult(RedNServiceActivity.QUESTION_SAVE_FAIL);
						finish();
					}
				});
		mTypeView = (Spinner) findViewById(R.id.redn_questions_type);
		mOptionView = (Spinner) findViewById(R.id.redn_questions_option);
		mTypes = YYDataPool.getInstance(mContext).getLikeTypes();
		// 0 is the prompt; a match at list index i selects i+1, and if several ids match the last
		// one wins.
		int selection = 0;
		User user = YYApplication.getInstance().getCurrentUser();
		CareAbout careAbout = user != null ? user.getCareAbout() : null;
		if (mTypes != null && careAbout != null) {
			for (int i = 0; i < mTypes.size(); i++) {
				if (mTypes.get(i).getId().equals(String.valueOf(careAbout.getType()))) {
					selection = i + 1;
				}
			}
		}
		setNames(mTypeView, mTypes);
		mTypeView.setSelection(selection);
		mTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The prompt at position 0 clears mOptions, leaving only the option prompt; any
				// other position loads the options of the type at position-1.
				mOptions = position > 0 ? YYDataPool.getInstance(mContext)
						.getOptions(Integer.parseInt(mTypes.get(position - 1).getId())) : null;
				setNames(mOptionView, mOptions);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		findViewById(R.id.redn_questions_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "rednQuestionsSaveClick");
				save();
			}
		});
	}

	/** 第一项为“请选择” */
	private void setNames(Spinner spinner, ArrayList<IdNamePair> kvs) {
		// Resulting positions are kvs indices plus one; null kvs leaves only the prompt.
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.rednquestions_q5_answer_select));
		if (kvs != null) {
			for (IdNamePair kv : kvs) {
				names.add(kv.getName());
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void save() {
		int type = mTypeView.getSelectedItemPosition();
		int option = mOptionView.getSelectedItemPosition();
		// Rejects the prompt on either spinner or options not yet loaded; e.g. type 2 and option 1
		// upload the second type's id and the first option's id.
		if (type <= 0 || option <= 0 || mOptions == null) {
			Tools.showToast(getString(R.string.rednquestions_q5_answer_select));
			return;
		}
		mCareAbout = new CareAbout();
		mCareAbout.setType(Integer.parseInt(mTypes.get(type - 1).getId()));
		mCareAbout.setOptions(Integer.parseInt(mOptions.get(option - 1).getId()));
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		// Only the CareAbout is set on this request.
		request.setCareAbout(mCareAbout);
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
		if ("/setting/uploadMyInfo".equals(apiName) && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) object;
			if (response.getIsSucceed() == 1) {
				// The server's user is preferred; otherwise the cached current user is patched
				// with the CareAbout just sent.
				if (response.getUser() != null) {
					YYApplication.getInstance().setCurrentUser(response.getUser());
				} else if (YYApplication.getInstance().getCurrentUser() != null) {
					YYApplication.getInstance().getCurrentUser().setCareAbout(mCareAbout);
				}
				Tools.showToast(getString(R.string.saved));
				setResult(RedNServiceActivity.QUESTION_SAVE_OK);
				finish();
			} else {
				// Shows the server message if there is one, else the generic failure text, and the
				// screen stays open for another try.
				Tools.showToast(StringUtils.isEmpty(response.getMsg()) ? getString(R.string.save_failed) : response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// A transport failure gets the same fallback to the generic failure text.
		Tools.showToast(StringUtils.isEmpty(strMsg) ? getString(R.string.save_failed) : strMsg);
	}
}
