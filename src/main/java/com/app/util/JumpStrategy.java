/*
 * Reads an Activity's launch intent to open the member space screen for a passed id, decides
 * whether a header menu should be hidden, and keeps a per-user login count in preferences. Both
 * strategy methods start the screen with isFinish set to true. hideHeadMenu checks that extra
 * together with the fid meta value.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.YYApplication;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.util.cache.YYPreferences;
import com.yy.util.BaseTools;
import com.yy.util.date.DateUtils;
import com.yy.util.string.StringUtils;

public class JumpStrategy {
	/**
	 * 直跳开启且当前用户性别为0时，按传入的id跳转到会员空间
	 * @param context
	 */
	public static void strategy1(Activity context){
		User user = YYApplication.getInstance().getCurrentUser();
	    // Jumps only when a user is logged in and the direct flag is 1; strategy2 skips these
	    // checks and the gender check below.
	    if (null != user && YYApplication.getInstance().getAppDirectFlag() == 1) {
		 Intent intent = context.getIntent();
		 if (null != intent) {
		     String uid = intent.getStringExtra("id");
		     if (null != uid && user.getGender() == 0) {
			 UserBase userBase = new UserBase();
			 Intent spaceIntent = new Intent(context,MemberSpaceActivity.class);
			 try {
			     // The incoming id is offset by 1000000, so "1000123" becomes "123". If the id is
			     // not an integer, the stack trace is printed, the id stays unset and the activity
			     // still starts.
			     userBase.setId(String.valueOf(Integer
						 .parseInt(uid) - 1000000));
			 } catch (NumberFormatException e) {
			     e.printStackTrace();
			 }
			 spaceIntent.putExtra("userBase", userBase);
			 spaceIntent.putExtra("isFinish", true);
			 context.startActivity(spaceIntent);
		     }
		 }
	    }
	}
	/**
	 * 按传入的id跳转到会员空间
	 * @param context
	 */
	public static void strategy2(Activity context){
	    Intent intent = context.getIntent();
	    if (null != intent) {
		String uid = intent.getStringExtra("id");
		if(null != uid){
		    UserBase userBase = new UserBase();
		    Intent spaceIntent = new Intent(context,MemberSpaceActivity.class);
		    try {
			userBase.setId(String.valueOf(Integer
					.parseInt(uid) - 1000000));
		    } catch (NumberFormatException e) {
			e.printStackTrace();
		    }
		    spaceIntent.putExtra("userBase", userBase);
		    spaceIntent.putExtra("isFinish", true);
		    context.startActivity(spaceIntent);
		}
	    }
	}
	
	/**
	 * 调第三方头部控制
	 */
	public static boolean hideHeadMenu(Activity activity) {
		Intent intent = activity.getIntent();
		if (null != intent) {
			boolean isFinish = intent.getBooleanExtra("isFinish", false);
			// Both conditions are required; a missing intent or extra gives false.
			if (isFinish
					&& ("65115".equals(BaseTools.getMeta("fid")) || "65155"
							.equals(BaseTools.getMeta("fid")))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获得登录次数且修正登录天数
	 * @param userId
	 * @return
	 */
	public static int getLoginTimes(String userId) {
		// Returns the stored count unchanged when no register time is saved or registration was
		// today. Otherwise it resets the count to 1 if no last login is stored, or adds one when
		// the last login was not today, and saves the result. Example: stored 3 with a last login
		// yesterday gives 4.
		int loginTimes = YYPreferences.getInstance().getLoginTimes(userId);
		String registerTime = YYPreferences.getInstance().getRegisterTime(userId);
		if (!StringUtils.isEmpty(registerTime)) {
			if (!DateUtils.isToday(registerTime)) {
				String lastLoginTime = YYPreferences.getInstance()
						.getLastLoginTime(userId);
				if (TextUtils.isEmpty(lastLoginTime)) {
					loginTimes = 1;
				} else {
					if (!DateUtils.isToday(lastLoginTime)){
						loginTimes = loginTimes + 1;
					}
				}
				YYPreferences.getInstance().setLoginTimes(userId, loginTimes);

			}
		}
		return loginTimes;
	}
	
}
