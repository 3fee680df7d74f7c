/*
 * Shows a user's basic profile fields in an inflated layout: nickname, birthday, age,
 * constellation, current and native area, height, weight and blood type. setUserInfo is the main
 * entry point; for each field it picks between the user's own data, a name looked up in the data
 * pool, or a shared "please write" placeholder. setBirthday derives age and constellation through
 * Tools. Taps on seven row containers are passed on by view id to the OnCompleteListener, and
 * onClick calls that listener without a null check, so it must be set before any row can be
 * tapped.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.business.YYDataPool;
import com.app.model.Area;
import com.app.model.User;
import com.app.util.Tools;

public class BaseInfoView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private TextView nickValue;
	private TextView birthdayValue;
	private TextView ageValue;
	private TextView xingzuoValue;
	private TextView currentHomeValue;
	private TextView oldHome;
	private TextView heightValue;
	private TextView weightValue;
	private TextView bloodValue;
	private View view;
	/**
	 * Set only by setUserInfo; used there to turn constellation and blood-type codes into display
	 * names.
	 */
	private YYDataPool pool;
	private User user;
	public BaseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public BaseInfoView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initialize() {
		// With this view as the root, the layout is attached to this LinearLayout and this view is
		// returned, so every lookup below searches the inflated children.
		view = LayoutInflater.from(context).inflate(R.layout.basic_info_view, this);
		nickValue = (TextView) view.findViewById(R.id.myspace_info_nick_view);
		birthdayValue = (TextView) view.findViewById(R.id.myspace_info_birthday_view);
		ageValue = (TextView) view.findViewById(R.id.myspace_info_age_view);
		xingzuoValue = (TextView) view.findViewById(R.id.myspace_info_xingzuo_view);
		currentHomeValue = (TextView) view.findViewById(R.id.myspace_info_current_home_view);
		oldHome = (TextView) view.findViewById(R.id.myspace_info_old_home_view);
		heightValue = (TextView) view.findViewById(R.id.myspace_info_height_view);
		weightValue = (TextView) view.findViewById(R.id.myspace_info_weight_view);
		bloodValue = (TextView) view.findViewById(R.id.myspace_info_blood_view);
		
		// Age and constellation rows get no listener, since their values are derived from the
		// birthday.
		view.findViewById(R.id.myspace_info_nick_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_birthday_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_current_home_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_old_home_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_height_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_weight_rel).setOnClickListener(this);
		view.findViewById(R.id.myspace_info_blood_rel).setOnClickListener(this);
	}
	
	public void setOldHomeValue(String value) {
		oldHome.setText(value);
	}
	
	public void setCurrentBloodValue(String value) {
		bloodValue.setText(value);
	}
	
	public void setCurrentHomeValue(String currentHomeValue) {
		this.currentHomeValue.setText(currentHomeValue);
	}
	
	public void setCurrentHeightValue(String value) {
		heightValue.setText(value);
	}
	
	public void setCurrentWeightValue(String value) {
		weightValue.setText(value);
	}

	/**
	 * An empty birthday only updates the birthday text, so the earlier age and constellation
	 * values stay on screen.
	 */
	public void setBirthday(String birthday) {
		birthdayValue.setText(birthday);
		if (!TextUtils.isEmpty(birthday)) {
			setAgeValue(birthday);
			setXingZuo(birthday);
		}
	}

	public void setNick(String nick) {
		nickValue.setText(nick);
	}

	/**
	 * Any exception from Tools.getAge is caught and printed, which leaves the previous age text in
	 * place; setXingZuo has no such guard.
	 */
	private void setAgeValue(String birthday) {
		try {
			ageValue.setText(Tools.getAge(birthday));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setXingZuo(String birthday) {
		xingzuoValue.setText(Tools.date2Constellation(birthday));
	}

	/**
	 * The passed context replaces the one from the constructor and is used for the placeholder
	 * string. A null user changes nothing.
	 */
	public void setUserInfo(User user, Context context, YYDataPool pool) {
		this.user = user;
		this.context = context;
		this.pool = pool;
		
		if(user != null){
			String pleaseWrite = context.getString(R.string.please_write);
			// A non-empty name state takes precedence over the nickname and is shown with a fixed
			// suffix appended.
			if(!TextUtils.isEmpty(user.getNameState())){//审核中
				nickValue.setText(user.getNameState()+"(审核中)");
			}else{
				if(!TextUtils.isEmpty(user.getNickName())){
					nickValue.setText(user.getNickName());
				}else{
					nickValue.setText(pleaseWrite);
				}
			}
			
			// Without a birthday, age comes from getAge with a suffix, so 25 becomes "25岁" and 0
			// shows the placeholder; the constellation is looked up in the pool by its code.
			if(TextUtils.isEmpty(user.getBirthday())){
				birthdayValue.setText(pleaseWrite);
				if(user.getAge() == 0){
					ageValue.setText(pleaseWrite);
				}else{
					String age = String.valueOf(user.getAge())+"岁";
					if(!TextUtils.isEmpty(age)){
						ageValue.setText(age);
					}else{
						ageValue.setText(pleaseWrite);
					}
				}
				String xingzuo = pool.getKvsName(pool.getConstellationsList(), user.getConstellation());
				if(!TextUtils.isEmpty(xingzuo)){
					xingzuoValue.setText(xingzuo);
				}else{
					xingzuoValue.setText(pleaseWrite);
				}
			}else{
				setBirthday(user.getBirthday());
			}
			
			// Province, city and area names are joined with no separator, and empty parts are
			// skipped. For example, "A", "" and "C" give "AC", and if all three are empty the
			// placeholder is shown.
			if (user.getArea() != null) {
				Area area = user.getArea();
				String areaString = "";
				if (!TextUtils.isEmpty(area.getProvinceName()))
					areaString = area.getProvinceName();
				if (!TextUtils.isEmpty(area.getCityName()))
					areaString += area.getCityName();
				if (!TextUtils.isEmpty(area.getAreaName()))
					areaString += area.getAreaName();
				if(TextUtils.isEmpty(areaString)){
						currentHomeValue.setText(pleaseWrite);
				}else{
						currentHomeValue.setText(areaString);
				}
			}else{
					currentHomeValue.setText(pleaseWrite);
			}
			
			
			// Same joining rule as above, applied to the native place.
			if (user.getNativePlace() != null) {
				Area area = user.getNativePlace();
				String areaString = "";
				if (!TextUtils.isEmpty(area.getProvinceName()))
					areaString = area.getProvinceName();
				if (!TextUtils.isEmpty(area.getCityName()))
					areaString += area.getCityName();
				if (!TextUtils.isEmpty(area.getAreaName()))
					areaString += area.getAreaName();
				if(TextUtils.isEmpty(areaString)){
					oldHome.setText(pleaseWrite);
				}else{
					oldHome.setText(areaString);
				}
			}else{
				oldHome.setText(pleaseWrite);
			}
			
			
			// "0" or an empty height shows the placeholder; any other value gets "cm" appended, so
			// "170" becomes "170cm".
			if("0".equals(user.getHeight())){
				heightValue.setText(pleaseWrite);
			}else{
				String height;
				if(TextUtils.isEmpty(user.getHeight())){
					height = pleaseWrite;
				}else{
					height = user.getHeight()+"cm";
				}
				if(!TextUtils.isEmpty(height)){
					heightValue.setText(height);
				}else{
					heightValue.setText(pleaseWrite);
				}
			}
			
			// Same rule as height, with "斤" as the suffix.
			if("0".equals(user.getWeight())){
				weightValue.setText(pleaseWrite);
			}else{
				String weight;
				if(TextUtils.isEmpty(user.getWeight())){
					weight = pleaseWrite;
				}else{
					weight = user.getWeight()+"斤";
				}
				if(!TextUtils.isEmpty(weight)){
					weightValue.setText(weight);
				}else{
					weightValue.setText(pleaseWrite);
				}
			}
			
			// The blood type is turned into a string by concatenation and then looked up in the
			// pool's blood-type list; an empty result shows the placeholder.
			String xuexing = pool.getKvsName(pool.getXuexing(), user.getBloodType()+"");
			
			if(!TextUtils.isEmpty(xuexing)){
				bloodValue.setText(xuexing);
			}else{
				bloodValue.setText(pleaseWrite);
			}
		}	
	}
	
	public void setOnCompleteListener(OnCompleteListener onCompleteListener){
		this.onCompleteListener = onCompleteListener;
	}
	
	private OnCompleteListener onCompleteListener;
	public interface OnCompleteListener{
		public void onComplete(int resId);
	}

	@Override
	public void onClick(View v) {
		// The id passed on is that of the tapped row container, for example
		// R.id.myspace_info_nick_rel, so the listener can tell which field to edit.
		onCompleteListener.onComplete(v.getId());
			
	}

}
