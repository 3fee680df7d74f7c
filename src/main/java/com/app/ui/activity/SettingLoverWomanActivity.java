/*
 * Lets the current user pick the age and height range wanted in a match, then uploads it. onCreate
 * builds two value lists whose index 0 means unlimited. Through initSpinner it binds each list to
 * two spinners and preselects the saved MatcherInfo values. Save reads the four selections back by
 * position, puts each pair in order and sends an upload request. onSuccess writes the new matcher
 * into the current user and closes the page, while a failure only shows a message.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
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
 * 恋人设置：心仪对象的年龄、身高范围（征友条件，0为不限）
 */
public class SettingLoverWomanActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	/**
	 * Ages offered run from MIN_AGE to MAX_AGE inclusive, so mAges holds 0 plus 43 values, 44
	 * entries in all.
	 */
	private static final int MIN_AGE = 18;
	private static final int MAX_AGE = 60;

	private Spinner mMinAgeView;
	private Spinner mMaxAgeView;
	private Spinner mMinHeightView;
	private Spinner mMaxHeightView;
	/** 年龄、身高选项，下标0为不限 */
	private ArrayList<Integer> mAges = new ArrayList<Integer>();
	/**
	 * Height values follow the order of the data pool's height list, each converted from its id,
	 * after the unlimited 0 at index 0.
	 */
	private ArrayList<Integer> mHeights = new ArrayList<Integer>();
	/**
	 * The matcher shown on screen; save replaces it before uploading so onSuccess can copy the new
	 * one into the user.
	 */
	private MatcherInfo mMatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_lover_woman_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setTitleName(R.string.setting_lover_women);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "btnBack");
						finish();
					}
				});
		mAges.add(0);
		for (int age = MIN_AGE; age <= MAX_AGE; age++) {
			mAges.add(age);
		}
		mHeights.add(0);
		YYDataPool pool = YYDataPool.getInstance(mContext);
		ArrayList<IdNamePair> heights = pool.getHeight();
		if (heights != null) {
			for (IdNamePair kv : heights) {
				mHeights.add(pool.convertId2Height(kv.getId()));
			}
		}
		User user = YYApplication.getInstance().getCurrentUser();
		// With no user or no saved matcher, a fresh MatcherInfo supplies the values to preselect.
		mMatcher = user != null && user.getMatcherInfo() != null ? user.getMatcherInfo() : new MatcherInfo();
		mMinAgeView = initSpinner(R.id.lover_min_age, mAges, mMatcher.getMinAge());
		mMaxAgeView = initSpinner(R.id.lover_max_age, mAges, mMatcher.getMaxAge());
		mMinHeightView = initSpinner(R.id.lover_min_height, mHeights, mMatcher.getMinHeight());
		mMaxHeightView = initSpinner(R.id.lover_max_height, mHeights, mMatcher.getMaxHeight());
		findViewById(R.id.lover_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(mContext, "settingLoverSaveClick");
				save();
			}
		});
	}

	/**
	 * Labels are built in the same order as values, so one spinner position indexes both lists;
	 * position 0 shows the unlimited label instead of the number 0.
	 */
	private Spinner initSpinner(int id, ArrayList<Integer> values, int value) {
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.unlimited));
		for (int i = 1; i < values.size(); i++) {
			names.add(String.valueOf(values.get(i)));
		}
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// indexOf returns -1 for a value not in the list, and max turns that into 0, the unlimited
		// item; e.g. a saved age of 25 selects position 8, while a saved age of 70 selects
		// position 0.
		spinner.setSelection(Math.max(0, values.indexOf(value)));
		return spinner;
	}

	private void save() {
		// Spinner positions map straight back into the value lists, so an unlimited choice reads
		// as 0.
		int minAge = mAges.get(mMinAgeView.getSelectedItemPosition());
		int maxAge = mAges.get(mMaxAgeView.getSelectedItemPosition());
		int minHeight = mHeights.get(mMinHeightView.getSelectedItemPosition());
		int maxHeight = mHeights.get(mMaxHeightView.getSelectedItemPosition());
		MatcherInfo matcher = new MatcherInfo();
		// Only the area is carried over from the old matcher; fields not set here keep whatever a
		// new MatcherInfo holds.
		matcher.setArea(mMatcher.getArea());
		// 下限大于上限时对调
		matcher.setMinAge(maxAge > 0 && minAge > maxAge ? maxAge : minAge);
		matcher.setMaxAge(maxAge > 0 && minAge > maxAge ? minAge : maxAge);
		matcher.setMinHeight(maxHeight > 0 && minHeight > maxHeight ? maxHeight : minHeight);
		matcher.setMaxHeight(maxHeight > 0 && minHeight > maxHeight ? minHeight : maxHeight);
		mMatcher = matcher;
		UploadMyInfoRequest request = new UploadMyInfoRequest();
		request.setMatcherInfo(matcher);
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
		// Responses from other APIs or of another type are ignored, apart from closing the loading
		// dialog.
		if ("/setting/uploadMyInfo".equals(apiName) && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse response = (UploadMyInfoResponse) object;
			// A result of 1 counts as success; any other value shows the server message, or the
			// generic failure text when that message is empty, and the page stays open.
			if (response.getIsSucceed() == 1) {
				User user = YYApplication.getInstance().getCurrentUser();
				if (user != null) {
					user.setMatcherInfo(mMatcher);
				}
				Tools.showToast(getString(R.string.saved));
				finish();
			} else {
				Tools.showToast(StringUtils.isEmpty(response.getMsg()) ? getString(R.string.save_failed) : response.getMsg());
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
		dismissLoadingDialog();
		// A network failure shows the given message, or the generic failure text when it is empty.
		Tools.showToast(StringUtils.isEmpty(strMsg) ? getString(R.string.save_failed) : strMsg);
	}
}
