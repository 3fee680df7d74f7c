/*
 * Shows the current user's match conditions: area, age range and height range. The values are
 * filled in onResume rather than onCreate, so changes saved elsewhere appear on return. Clicking
 * any row opens the editor with the current conditions, and the save button is hidden.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.string.StringUtils;

/**
 * 征友条件：显示当前用户的征友条件，点任一项进入 SearchMatcherActivity 修改
 */
public class MatcherConditionActivity extends YYBaseActivity implements View.OnClickListener {
	/** 条件未设置时显示的文字 */
	public static final String CONDITION_NO_LIMIT = "不限";

	private MatcherInfo matcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fragment_condition_layout);
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.serach_matcher_action_bar_fragment);
		actionBarFragment.setTitleName(R.string.search_matcher_name);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector,
				new ActionBarFragment.IActionBarLeftOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.search_condition_area).setOnClickListener(this);
		findViewById(R.id.search_condition_age).setOnClickListener(this);
		findViewById(R.id.search_condition_height).setOnClickListener(this);
		findViewById(R.id.search_fragment_condition_save_btn).setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// SearchMatcherActivity 保存后会更新当前用户，回来时重新显示
		User user = YYApplication.getInstance().getCurrentUser();
		// Without a user or saved conditions, a new MatcherInfo is shown, which keeps matcher
		// non-null for the click handler.
		matcher = user != null && user.getMatcherInfo() != null ? user.getMatcherInfo() : new MatcherInfo();
		String area = matcher.getArea() != null ? matcher.getArea().getProvinceName() : null;
		((TextView) findViewById(R.id.search_condition_area_select))
				.setText(StringUtils.isEmpty(area) ? CONDITION_NO_LIMIT : area);
		((TextView) findViewById(R.id.search_condition_age_select))
				.setText(range(matcher.getMinAge(), matcher.getMaxAge(), "岁"));
		((TextView) findViewById(R.id.search_condition_height_select))
				.setText(range(matcher.getMinHeight(), matcher.getMaxHeight(), "cm"));
	}

	private String range(int min, int max, String unit) {
		// Zero means unset. Both zero gives no limit, and one zero shows no limit on that side
		// only; for example, min 20 and max 0 with "岁" gives "20~不限岁".
		if (min == 0 && max == 0) {
			return CONDITION_NO_LIMIT;
		}
		return (min != 0 ? String.valueOf(min) : CONDITION_NO_LIMIT) + "~"
				+ (max != 0 ? String.valueOf(max) : CONDITION_NO_LIMIT) + unit;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, SearchMatcherActivity.class);
		// The conditions reach the editor under the extra key "name". onClick relies on onResume
		// having already set matcher.
		intent.putExtra("name", matcher);
		startActivity(intent);
	}
}
