/*
 * Lets the user edit partner-matching conditions (province, age range and height range) stored in
 * one MatcherInfo, shows them as text and saves them. onCreate takes the MatcherInfo from the
 * intent or starts an empty one, wires the click handlers and renders the labels through
 * initConditions. Each picker dialog's callback writes its result back into the shared matcher and
 * updates its label directly. Save uploads the matcher with this activity as the HTTP callback and
 * copies it onto the current user at once. A successful "/setting/uploadMyInfo" response then
 * replaces the current user, posts a ChangeMatcherEvent and closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.ChangeMatcherEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.EventBusHelper;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class SearchMatcherActivity extends YYBaseActivity implements View.OnClickListener, NewHttpResponeCallBack{

	private RelativeLayout area,age,height;
	private TextView areaSelect,ageSelect,heightSelect;
	
	private String matcherHeight,matcherAge;
	
	private Button conditionSave;
	
	/**
	 * Edited in place by every picker and uploaded as a whole on save; a zero age or height bound
	 * means that bound has no limit.
	 */
	private MatcherInfo matcher;
	/**
	 * Province preselected when the area picker opens; it is replaced by the user's pick.
	 */
	private IdNamePair matcherProvincePair;
	private YYDataPool yyDataPool;
	
	/**
	 * These keep the last picked bounds between dialog callbacks, so an empty string from the
	 * dialog leaves the earlier value in place.
	 */
	private int minAge,maxAge;
	private int minHeigh,maxHeigh;
	
	/**
	 * Text shown for an unrestricted bound, which the dialogs also return; it is stored in the
	 * matcher as 0.
	 */
	private String noLimit= MatcherConditionActivity.CONDITION_NO_LIMIT;
	private MatcherDialog matchDialog;

	@Override
	public void onClick(View v) {
		if(R.id.search_condition_area == v.getId()){
			//修改地区
			showAreaPicker();
		}else if(R.id.search_condition_age == v.getId()){
			//修改年龄
			showAgePicker();
		}else if(R.id.search_condition_height == v.getId()){
			//修改身高 
			showHeightPicker();
		}else if(R.id.search_fragment_condition_save_btn == v.getId()){
			//保存按钮
			UploadMyInfoRequest uploadInfo = new UploadMyInfoRequest();
			// The local user gets the matcher before the server answers, so the edit stays on this
			// device even if the upload fails.
			uploadInfo.setMatcherInfo(matcher);
			RequestApiData.getInstance().uploadMyInfo(uploadInfo, UploadMyInfoResponse.class, this);
			//保存到本机
			YYApplication app = YYApplication.getInstance();
			User currentUser = app.getCurrentUser();
			if (currentUser!=null) {
				currentUser.setMatcherInfo(matcher);
			}
			initConditions();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fragment_condition_layout);
		yyDataPool = YYDataPool.getInstance(mContext);
		
		// The MatcherInfo arrives under the extra key "name"; without it an empty MatcherInfo is
		// used, so every condition shows as unrestricted.
		if (getIntent().hasExtra("name")) {
			matcher = (MatcherInfo) getIntent().getSerializableExtra("name");
		}else {
			matcher = new MatcherInfo();
		}
		
		// Seeded from the matcher's area so the area picker opens on the current province; without
		// an area it stays empty.
		matcherProvincePair = new IdNamePair();
		if (matcher!=null) {
			Area matcherNative = matcher.getArea();
			if (matcherNative!=null) {
				matcherProvincePair.setName(matcherNative.getProvinceName());
				matcherProvincePair.setId(String.valueOf(matcherNative.getProvinceId()));
			}
		}
		
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.serach_matcher_action_bar_fragment);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarFragment.setTitleName(R.string.search_matcher_name);
		
		area = (RelativeLayout) findViewById(R.id.search_condition_area);
		age = (RelativeLayout) findViewById(R.id.search_condition_age);
		height = (RelativeLayout) findViewById(R.id.search_condition_height);
		
		areaSelect = (TextView) findViewById(R.id.search_condition_area_select);
		ageSelect = (TextView) findViewById(R.id.search_condition_age_select);
		heightSelect = (TextView) findViewById(R.id.search_condition_height_select);
		
		conditionSave = (Button) findViewById(R.id.search_fragment_condition_save_btn);
		
		area.setOnClickListener(this);
		age.setOnClickListener(this);
		height.setOnClickListener(this);
		
		conditionSave.setOnClickListener(this);
		
		initConditions();
	}
	
	/**
	 * Turns the matcher into label text; a province id of 0 counts as no area.
	 */
	private void initConditions() {
		if (matcher!=null) {
			//地区
			if(matcher.getArea()!=null && matcher.getArea().getProvinceId()!=0){
				//对象已经设置过地区 
				int provinceId = matcher.getArea().getProvinceId();
				String areaString = "";
				if (provinceId!=0) {
					ArrayList<IdNamePair> province = yyDataPool.getProvinces();
					if (province!=null) {
						for (int i = 0; i < province.size(); i++) {
							// Province ids in the data pool are strings, so the int id is compared
							// in string form; if nothing matches, the label is left blank.
							if (String.valueOf(provinceId).equals(province.get(i).getId())) {
								areaString = province.get(i).getName();
								break;
							}
						}
					}
				}
				areaSelect.setText(areaString);
			}else {
				areaSelect.setText("不限制");
			}
			//年龄
			if(matcher!=null && (matcher.getMinAge()!=0|| matcher.getMaxAge()!=0)){
				// Each zero bound becomes the no-limit text, e.g. minAge 20 and maxAge 0 give
				// "20~" + noLimit + "岁".
				String age = (matcher.getMinAge()!=0?matcher.getMinAge():noLimit)
						+"~"+(matcher.getMaxAge()!=0?matcher.getMaxAge():noLimit)+"岁";
				ageSelect.setText(age);
			}else {
				//没填写过年龄要求
				ageSelect.setText(noLimit);
			}
			//身高
			if (matcher!=null && (matcher.getMaxHeight()!=0||matcher.getMinHeight()!=0)) {
				String height = (matcher.getMinHeight()!=0?matcher.getMinHeight():noLimit)
						+"~"+(matcher.getMaxHeight()!=0?matcher.getMaxHeight():noLimit)+"cm";
				heightSelect.setText(height);
			}else {
				//没有填写过身高要求
				heightSelect.setText(noLimit);
			}
		}
	}
	
	private void showAreaPicker(){
		// Only the province level of the dialog's result is used here.
		final ChangeResidenceDialog fragmentChange = ChangeResidenceDialog.newInstance("change_matcher_home_range",
				matcherProvincePair,null);
		fragmentChange.show(getSupportFragmentManager(), "dialog");
		fragmentChange.setOnCompleteListener(new ChangeResidenceDialog.OnCompleteListener() {
			
			@Override
			public void onComplete(Object object, Object objectCity,
					Object objectArea) {
				if (object!=null && object instanceof IdNamePair) {
					matcherProvincePair = (IdNamePair) object;
					if (matcherProvincePair!=null) {
						//已经设置过对象地区
						Area area = new Area();
						area.setProvinceName(matcherProvincePair.getName());
						// The pair's id is parsed as an int, so a non-numeric id throws
						// NumberFormatException. The city and area fields are reset to 0 and empty
						// so only the province restricts matching.
						area.setProvinceId(Integer.valueOf(matcherProvincePair.getId()));
						area.setCityId(0);
						area.setCityName("");
						area.setAreaId(0);
						area.setAreaName("");
						matcher.setArea(area);
						areaSelect.setText(StringUtils.isEmpty(matcherProvincePair.getName())?"不限制":matcherProvincePair.getName());
					}
				}
			}
		});
	}
	
	private void showAgePicker(){
		// Current bounds are passed as strings, so a bound with no limit reaches the dialog as
		// "0".
		matchDialog = MatcherDialog.newInstance("change_age_range",matcher!=null?String.valueOf(matcher.getMinAge()):"",
				matcher!=null?String.valueOf(matcher.getMaxAge()):"");
		matchDialog.show(getSupportFragmentManager(), "dialog");
		matchDialog.setOnCompleteListener(onCompletMatcher);
	}
	
	/**
	 * One listener serves both the age and height dialogs and tells them apart by the flag string
	 * they were created with.
	 */
	private MatcherDialog.OnCompleteListener onCompletMatcher = new MatcherDialog.OnCompleteListener() {
		
		@Override
		public void onComplete(String flag, Object min, Object max) {
			if ("change_height_range".equals(flag)) {
				//更改身高 
				String picked = (String) min;
				// An empty value keeps the previous bound, the no-limit text maps to 0 and
				// anything else is parsed as an int.
				if (!StringUtils.isEmpty(picked)) {
					if (!noLimit.equals(picked)) {
						minHeigh = Integer.parseInt((String)min);
					}else {
						minHeigh = 0;
					}
				}
				picked = (String) max;
				if (!StringUtils.isEmpty(picked)) {
					if (!noLimit.equals(picked)) {
						maxHeigh = Integer.parseInt((String)max);
					}else {
						maxHeigh = 0;
					}
				}
				// Equal bounds show one value, using the max string; when both are 0 that string
				// is the no-limit text with no unit. Otherwise the raw dialog strings are joined,
				// e.g. "160" and "170" give "160~170cm".
				if (minHeigh == maxHeigh) {
					if (minHeigh == 0 && maxHeigh ==0) {
						heightSelect.setText(picked);
					}else {
						heightSelect.setText(picked+"cm");
					}
				}else {
					heightSelect.setText(min+"~"+max+"cm");
				}
				// Stored only in memory; nothing is uploaded until the save button is pressed.
				matcher.setMinHeight(minHeigh);
				matcher.setMaxHeight(maxHeigh);
			}else if ("change_age_range".equals(flag)) {
				//年龄范围
				String picked = (String) min;
				if (!StringUtils.isEmpty(picked)) {
					if (!noLimit.equals(picked)) {
						minAge = Integer.parseInt((String)min);
					}else {
						minAge = 0;
					}
				}
				picked = (String) max;
				if (!StringUtils.isEmpty(picked)) {
					if (!noLimit.equals(picked)) {
						maxAge = Integer.parseInt((String)max);
					}else {
						maxAge = 0;
					}
				}
				// Same labelling rule as for height, with "岁" as the unit.
				if (minAge == maxAge) {
					if (minAge == 0 && maxAge ==0) {
						ageSelect.setText(picked);
					}else {
						ageSelect.setText(picked+"岁");
					}
				}else {
					ageSelect.setText(min+"~"+max+"岁");
				}
				matcher.setMinAge(minAge);
				matcher.setMaxAge(maxAge);
			}
		}
	};
	
	private void showHeightPicker(){
		matchDialog = MatcherDialog.newInstance("change_height_range", matcher!=null?String.valueOf(matcher.getMinHeight()):"",
				matcher!=null?String.valueOf(matcher.getMaxHeight()):"");
		matchDialog.show(getSupportFragmentManager(), "dialog");
		matchDialog.setOnCompleteListener(onCompletMatcher);
	}

	@Override
	public void onResponeStart(String apiName) {
		// A blocking loading dialog stays up until onSuccess or onFailure dismisses it.
		showLoadingDialog("保存信息中...");
		
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
		
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		dismissLoadingDialog();
		// Only the upload response is handled. The user returned by the server becomes the current
		// user, and the event lets other listeners react before this screen closes.
		if ("/setting/uploadMyInfo".equals(apiName) && object!=null && object instanceof UploadMyInfoResponse) {
			UploadMyInfoResponse info = (UploadMyInfoResponse) object;
			if (info!=null) {
				User user = info.getUser();
				YYApplication application = YYApplication.getInstance();
				application.setCurrentUser(user);
				EventBusHelper.getDefault().post(new ChangeMatcherEvent(true));
				finish();
			}
		}
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo,
			String strMsg) {
		// On failure the screen stays open, and the local user still holds the edited matcher set
		// at save time.
		dismissLoadingDialog();
	}
}
