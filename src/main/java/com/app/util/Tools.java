/*
 * Static helpers on top of BaseTools that answer app-wide questions from the application
 * singleton, its config response, the current user and preferences. They cover profile checks,
 * payment flags, package-based feature switches, zodiac sign and age from a birthday, reflective
 * bean copying, soft keyboard control and opening an app store page. No method keeps state of its
 * own; each reads the shared singletons at call time, so results follow the current user and
 * config.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.CareAbout;
import com.app.model.DisturbCfg;
import com.app.model.IdNamePair;
import com.app.model.ReplyCfg;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.cache.YYPreferences;
import com.yy.util.BaseTools;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.string.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Tools extends BaseTools {

    /**
     * Returns null when no config has been loaded or the config carries no reply config.
     */
    public static ReplyCfg getReplyCfgVoice() {
        YYApplication context = YYApplication.getInstance();
        GetConfigInfoResponse response = context.getConfigInfo();
        if (response == null || response.getReplyCfg() == null) {
            return null;
        }
        return response.getReplyCfg();
    }

    public static int getVerType() {
        // A missing, empty or non-numeric meta value gives 0; a non-numeric one also prints its
        // stack trace.
        String verType = getMeta("ver_type");
        if (!TextUtils.isEmpty(verType)) {
            try {
                return Integer.valueOf(verType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean isDefaultNickName(String nickName) {
        // An empty name or either of the two stock nicknames counts as default.
        return StringUtils.isEmpty(nickName) || "男士".equals(nickName) || "女士".equals(nickName);
    }

    public static boolean isEmptyNickName(User user) {
        // A null user gives false. Otherwise both the nickname and the name state must be empty or
        // equal to the single default value checked here.
        if (null == user) {
            return false;
        }
        return (StringUtils.isEmpty(user.getNickName()) || user.getNickName().equals("女士")) && (StringUtils.isEmpty(user.getNameState()) || user.getNameState().equals("女士"));
    }

    public static boolean isEmptyWork(User user) {
        // A value of "0" counts as unset, like the height and income checks below.
        if(StringUtils.isEmpty(user.getWork()) || user.getWork().equals("0")){
          return true;
        }
        return false;
    }

    public static boolean isEmptyHeight(User user) {
        if (StringUtils.isEmpty(user.getHeight()) || user.getHeight().equals("0")) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyIncome(User user) {
        if (StringUtils.isEmpty(user.getIncome()) || user.getIncome().equals("0")) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyHobby(User user) {
        // A null list and an empty list both count as empty; the same holds for the disposition
        // list below.
        if (user.getListHobby() == null || user.getListHobby().size() == 0) {
            return true;
        }
        return false;

    }

    public static boolean isEmptyCharacter(User user) {
        if (user.getListDisposition() == null || user.getListDisposition().size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyLikeType(User user) {
        CareAbout care = user.getCareAbout();
        if (null==care) {
            return true;
        }
        YYDataPool.getInstance().getLikeTypes();
        // Empty when the user has no care-about data, or when the options looked up for its type
        // are null or empty.
        ArrayList<IdNamePair> propertyType = YYDataPool.getInstance().getOptions(care.getType());
        if (null == propertyType || propertyType.size() <= 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否为完整的用户资料 (是否需要弹框资料不完整。)
     */
    public static boolean isCompleteUserInfo(User user) {
        return false;
    }

    public static boolean hasPortrait(String portraitUrl) {
        // True only for a non-empty URL that matches none of the default image names listed. Any
        // URL containing "headcheck" is rejected whatever its ending.
        return !StringUtils.isEmpty(portraitUrl) && !portraitUrl.endsWith("girl122.png") && !portraitUrl.endsWith("man122.png") && !portraitUrl.contains("headcheck") && !portraitUrl.endsWith("head_cir.png") && !portraitUrl.endsWith("head_male.png") && !portraitUrl.endsWith("headcheck.jpg");
    }

    /**
     * UserID是否为偶数，1%2=1，2%2=0;
     */
    public static boolean isDoubleNoUser() {
        YYPreferences preferences = YYPreferences.getInstance();
        String userID = preferences.getUserId();
        if (!StringUtils.isEmpty(userID)) {
            // The stored id must be numeric, otherwise Long.valueOf throws NumberFormatException.
            // For example, "1001" gives false and "1002" gives true; no stored id gives false.
            return Long.valueOf(userID) % 2 == 0;
        }
        return false;
    }

    public static boolean isIntToBoolean(int bt) {
        if (LogUtils.DEBUG) {
            LogUtils.v("isIntToBoolean转换：" + bt);
        }
        // Any nonzero value, negative included, maps to true.
        return bt != 0;
    }

    public static boolean isPay() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (null != user) {
            // Only the monthly flag counts here, while isPay2 also accepts the VIP or bean flag;
            // both return false when no user is logged in.
            return user.getIsMonthly() == 1;
        }
        return false;
    }

    public static boolean isPay2() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (null != user) {
            return user.getIsVipUser() == 1 || user.getIsMonthly() == 1 || user.getIsBeanUser() == 1;
        }
        return false;
    }

    /*----------------------------------------获取星座------------------------------------------*/
    public final static String[] constellationArr = { "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };

    /**
     * Day of the month on which the sign at the same index of constellationArr begins; both arrays
     * are indexed by Calendar.MONTH, 0 to 11.
     */
    public final static int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

    /**
     * 根据日期获取星座
     * 
     * @return
     */
    public static String date2Constellation(String birthday) {

        Calendar time = DateUtils.string2Calendar(birthday);
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        // Before the edge day, the previous month's sign applies. Example: January 10 gives month
        // 0, and 10 < 20, so month becomes -1 and the fallback returns index 11. February 25 gives
        // month 1, and 25 >= 19, so index 1 is returned.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            return constellationArr[month];
        }
        // default to return 魔羯
        return constellationArr[11];
    }

    /**
     * 根据生日计算年龄
     * @param birthDay
     *            eg: 2012-12-12
     * @return
     * @throws Exception
     */
    public static String getAge(String birthDay) throws Exception {

        Date birthDate = null;
        try {
            // A string that does not match yyyy-MM-dd prints the error and yields an empty string
            // instead of throwing.
            birthDate = DateUtils.getFormat("yyyy-MM-dd").parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (birthDate == null)
            return "";

        Calendar cal = Calendar.getInstance();

        // A birth date later than now throws IllegalArgumentException.
        if (cal.getTime().before(birthDate)) {
            throw new IllegalArgumentException("出生时间大于当前时间!");
        }
        int yearNow = cal.get(Calendar.YEAR); // 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
        cal.setTime(birthDate);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth; // 计算整岁数
        if (age < 0) {
            age = Math.abs(age);
        }
        // Subtracts a year unless this year's birthday has been reached. Example: born on June 15,
        // and checked 24 years later on June 14, gives 24 - 1 = 23; on June 15 it stays 24.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;// 当前日期在生日之前，年龄减一
            } else {
                age--;// 当前月份在生日之前，年龄减一
            }
        }
        return age + "";
    }

    /**
     * 获取用户身高或收入
     * 
     * @param gender
     *            性别
     * @param income
     *            男 -收入
     * @return
     */
    public static String convertHeightOrIncome(int gender, String height, Object income) {
        String result = "";
        // Gender 0 maps the income value to its display name from the income option list. Any
        // other gender shows the height with a cm suffix, so "170" becomes "170cm", while an empty
        // or "0" height gives an empty string.
        if (gender == 0) {
            // 男
            YYDataPool dataPool = YYDataPool.getInstance();
            ArrayList<IdNamePair> shouru = dataPool.getShouru();
            result = dataPool.getKvsName(shouru, income);
        } else {
            // 女
            if (StringUtils.isEmpty(height) || "0".equals(height)) {
                result = "";
            } else {
                result = height + "cm";
            }
        }
        return result;
    }

    public static void copyObject(Object src, Object des) {

        Class<? extends Object> srcClassType = src.getClass();
        Class<? extends Object> desClassType = des.getClass();

        // 获取对象的所有属性
        Field[] fields = srcClassType.getDeclaredFields();

        // Copies each field declared directly on the source class, not inherited ones, through its
        // bean accessors: field "age" uses src.getAge() and a des.setAge taking the field's type.
        // getMethod finds only public methods, so both accessors must be public.
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String fieldName = field.getName();
            String firstLetter = fieldName.substring(0, 1).toUpperCase(); // 获得和属性对应的getXXX()方法的名字
            String getMethodName = "get" + firstLetter
                    + fieldName.substring(1);
            // 获得和属性对应的setXXX()方法的名字
            String setMethodName = "set" + firstLetter
                    + fieldName.substring(1);
            try {
                // 获得和属性对应的getXXX()方法
                Method getMethod = srcClassType.getMethod(getMethodName);
                // 获得和属性对应的setXXX()方法
                Method setMethod = desClassType.getMethod(setMethodName,
                        field.getType());
                // 调用原对象的getXXX()方法
                Object value = getMethod.invoke(src);
                // A null value leaves the destination's current value untouched. A missing
                // accessor, type mismatch or invocation failure skips only that field.
                if (null != value) {
                    setMethod.invoke(des, value);
                }
            } catch (Exception e) {
                // 忽略错误
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.v("copyObject==src>",src);
            LogUtils.i("copyObject==des>",des);
        }
    }

    /**
     * 隐藏系统软键盘
     * @param editText  输入框
     */
	public static void hideSystemSoftInputKeyboard(EditText editText) {
		if (editText != null) {
			// Uses the application-wide input method service; a null EditText is ignored.
			InputMethodManager imm = (InputMethodManager) YYApplication
					.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 * 显示系统软键盘
	 * @param editText
	 */
	public static void showSystemSoftInputKeyboard(EditText editText) {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) YYApplication
					.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
			// hideSystemSoftInputKeyboard.
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		}
	}
	
	/**
	 * 正式策略
	 * @return
	 */
	public static boolean isFormalStrategy(){
        YYApplication application = YYApplication.getInstance();
        // True only when the application's intercept step flag equals 1.
        return application.getIsInterceptSteps2()==1;

	}

    /**
     * 是否实名认证（true实名、false虚构）
     * @return
     */
    public static boolean isRealNameVerify() {
        YYApplication context = YYApplication.getInstance();
        String packageName = context.getPackageName();
        // Compares the running package name against one fixed package; isShowMarket and
        // isYouYuanApp use the same test, so all three always agree.
        return "com.youyuan.yyhl".equals(packageName);
    }

    public static void startMarket() {
        YYApplication context = YYApplication.getInstance();
        String pkgName = context.getPackageName();
        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkgName));
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);

        } catch (Exception e) {
            // 没有应用商店时，该包名改为打开360手机助手页面
            if ("com.youyuan.yyhl".equals(pkgName)) {
                // Reached when starting the store intent throws, such as when no app handles the
                // market scheme. Only the package checked here falls back to a web page; other
                // packages get a toast.
                Uri uri = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/119155");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
            	showToast("没有找到可评分的应用商店");
            }
        }
    }
    
    /**
     * 是否展示应用商店入口
     * @return
     */
    public static boolean isShowMarket() {
        YYApplication context = YYApplication.getInstance();
        String packageName = context.getPackageName();
        return "com.youyuan.yyhl".equals(packageName);
    }
    
    public static boolean isYouYuanApp() {
        YYApplication context = YYApplication.getInstance();
        String packageName = context.getPackageName();
        return "com.youyuan.yyhl".equals(packageName);
    }
    
    /**
	 * 打招呼信是否开启，helloLetter为1、2、3时开启
	 * @return
	 */
	public static boolean isOpenHelloLetter(){
		GetConfigInfoResponse response =YYApplication.getInstance().getConfigInfo();
		// The config response must already be loaded. A missing disturb config gives false, and
		// only helloLetter values 1, 2 and 3 give true.
		DisturbCfg disturbCfg = response.getDisturbCfg();
		boolean isOpen = false;
		if(disturbCfg == null) {
			isOpen = false;
		}else {
			int helloLetter = disturbCfg.getHelloLetter();
			if(helloLetter == 1 || helloLetter == 2 || helloLetter == 3){
				isOpen = true;
			}
		}
		return isOpen;
	}
}
