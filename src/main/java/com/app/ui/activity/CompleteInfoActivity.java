/*
 * Profile completion form. It pre-fills a nickname field and three spinners from the intent user
 * or the current user, using option lists from the data pool. Each spinner holds a title entry at
 * position 0 followed by the pool options, so the position minus one indexes the option list. save
 * sends only the fields that were filled in or chosen. On success the returned user replaces the
 * current user, a change event is posted, and the activity finishes with its result code.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.ChangeInfoEvent;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 完善资料：昵称、身高、职业、收入；保存成功后结果码为 RedNServiceActivity.USERINFO_SAVE_OK
 */
public class CompleteInfoActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	private EditText mNickView;
	private Spinner mHeightView;
	private Spinner mWorkView;
	private Spinner mIncomeView;
	private ArrayList<IdNamePair> mHeights;
	private ArrayList<IdNamePair> mWorks;
	private ArrayList<IdNamePair> mIncomes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_info_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.perfect_info_title);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});

		// Falls back to the logged-in user when the caller passes none, and if both are null the
		// form starts empty.
		User user = (User) getIntent().getSerializableExtra("userBase");
		if (user == null) {
			user = YYApplication.getInstance().getCurrentUser();
		}
		YYDataPool pool = YYDataPool.getInstance(mContext);
		mHeights = pool.getHeight();
		mWorks = pool.getWork();
		mIncomes = pool.getShouru();
		mNickView = (EditText) findViewById(R.id.complete_info_nick);
		mHeightView = (Spinner) findViewById(R.id.complete_info_height);
		mWorkView = (Spinner) findViewById(R.id.complete_info_work);
		mIncomeView = (Spinner) findViewById(R.id.complete_info_income);
		String height = null;
		String work = null;
		String income = null;
		if (user != null) {
			// A default nickname is not put into the field, so the field stays empty.
			if (!Tools.isDefaultNickName(user.getNickName())) {
				mNickView.setText(user.getNickName());
			}
			height = user.getHeight();
			work = user.getWork();
			income = user.getIncome();
		}
		// 身高按厘米数比对选项名称（如 "175cm"）
		if (height != null) {
			// initSpinner then selects the option whose id equals the value returned here.
			height = pool.getKvsId(mHeights, height + "cm");
		}
		initSpinner(mContext, mHeightView, mHeights, height, getString(R.string.height));
		initSpinner(mContext, mWorkView, mWorks, work, getString(R.string.perfect_info_work));
		initSpinner(mContext, mIncomeView, mIncomes, income, getString(R.string.perfect_info_income));

		findViewById(R.id.complete_info_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "completeInfoSaveClick");
				save();
			}
		});
	}

	/** 第一项为未选择，其后为数据池中的选项 */
	static void initSpinner(Context context, Spinner spinner, ArrayList<IdNamePair> kvs, String selectedId, String title) {
		// Position 0 is the title, so option i sits at position i+1. For example, an id matching
		// the option at index 2 selects position 3. With a null list or no match the title stays
		// selected, and if several options share the id, the last one wins because the loop keeps
		// overwriting.
		ArrayList<String> names = new ArrayList<String>();
		names.add(title);
		int selection = 0;
		if (kvs != null) {
			for (int i = 0; i < kvs.size(); i++) {
				names.add(kvs.get(i).getName());
				if (kvs.get(i).getId().equals(selectedId)) {
					selection = i + 1;
				}
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
	}

	private String selectedId(Spinner spinner, ArrayList<IdNamePair> kvs) {
		int position = spinner.getSelectedItemPosition();
		// Undoes the title offset: position 0 means nothing was chosen and returns null, and
		// position 3 returns the id at kvs index 2.
		return position > 0 ? kvs.get(position - 1).getId() : null;
	}

	private void save() {
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		String nickName = mNickView.getText().toString().trim();
		if (!StringUtils.isEmpty(nickName)) {
			request.setNickName(nickName);
		}
		String height = selectedId(mHeightView, mHeights);
		if (height != null) {
			// The chosen option id goes back through the pool to become a height value, reversing
			// the name lookup made when the form was filled.
			request.setHeight(YYDataPool.getInstance(mContext).convertId2Height(height));
		}
		String work = selectedId(mWorkView, mWorks);
		if (work != null) {
			// Work and income option ids are sent as integers.
			request.setWork(Integer.parseInt(work));
		}
		String income = selectedId(mIncomeView, mIncomes);
		if (income != null) {
			request.setIncome(Integer.parseInt(income));
		}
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
		// Only the upload endpoint's response is handled, and any other api name is ignored once
		// the dialog has closed.
		if ("/setting/uploadMyInfo".equals(apiName) && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) object;
			if (response.getIsSucceed() == 1) {
				if (response.getUser() != null) {
					// The server's user replaces the cached user only when the response carries
					// one.
					YYApplication.getInstance().setCurrentUser(response.getUser());
				}
				EventBusHelper.getDefault().post(new ChangeInfoEvent(true, false));
				Tools.showToast(getString(R.string.saved));
				// The result code lets the caller tell a completed save apart from a back press,
				// which finishes without setting a result.
				setResult(RedNServiceActivity.USERINFO_SAVE_OK);
				finish();
			} else {
				// A generic failure text is shown when the server sends no message.
				Tools.showToast(StringUtils.isEmpty(response.getMsg()) ? getString(R.string.save_failed) : response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		Tools.showToast(StringUtils.isEmpty(strMsg) ? getString(R.string.save_failed) : strMsg);
	}
}
