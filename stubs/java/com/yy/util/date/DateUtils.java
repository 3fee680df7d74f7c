// Stand-in for the maker's base library (com.yy), which can't be had: date helpers over "yyyy-MM-dd HH:mm:ss" texts.
package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	public static SimpleDateFormat getFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** 解析时间文字，不能解析时为 null */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		time = time.trim();
		for (String p : PATTERNS) {
			if (time.length() >= p.length()) {
				try {
					return getFormat(p).parse(time);
				} catch (ParseException e) {
					// 试下一种格式
				}
			}
		}
		return null;
	}

	private static Calendar calendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/** 时间文字转为 Calendar，不能解析时为 null */
	public static Calendar string2Calendar(String time) {
		Date date = parse(time);
		return date == null ? null : calendar(date);
	}

	public static String getNowDateFormat(String pattern) {
		return getFormat(pattern).format(new Date());
	}

	/** 把时间文字按 pattern 格式化，不能解析时原样返回 */
	public static String getDateFormat(String time, String pattern) {
		Date date = parse(time);
		return date == null ? time : getFormat(pattern).format(date);
	}

	public static boolean isToday(String time) {
		Date date = parse(time);
		if (date == null) {
			return false;
		}
		Calendar c = calendar(date);
		Calendar now = Calendar.getInstance();
		return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameYearCompareDate(String time) {
		Date date = parse(time);
		return date != null && calendar(date).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
	}

	/** date1 不晚于 date2 时为 true */
	public static boolean compareToDate(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		return d1 != null && d2 != null && !d1.after(d2);
	}

	/** 两个时间相差的分钟数，有一个不能解析时为 Long.MAX_VALUE */
	public static long getIntervalMinutes(String time1, String time2) {
		Date d1 = parse(time1);
		Date d2 = parse(time2);
		if (d1 == null || d2 == null) {
			return Long.MAX_VALUE;
		}
		return Math.abs(d1.getTime() - d2.getTime()) / 60000;
	}

	/** time 距现在是否还不到 minutes 分钟 */
	public static boolean isTimeMatch(String time, int minutes) {
		Date date = parse(time);
		if (date == null) {
			return false;
		}
		long passed = System.currentTimeMillis() - date.getTime();
		return passed >= 0 && passed < minutes * 60000L;
	}

	/** 动态时间：刚刚、x分钟前、x小时前、昨天 HH:mm、MM-dd HH:mm、yyyy-MM-dd */
	public static String formatNewThingDetailTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long passed = System.currentTimeMillis() - date.getTime();
		if (passed < 60000L) {
			return "刚刚";
		}
		if (passed < 3600000L) {
			return passed / 60000L + "分钟前";
		}
		if (isToday(time)) {
			return passed / 3600000L + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar c = calendar(date);
		if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + getFormat("HH:mm").format(date);
		}
		return getFormat(isSameYearCompareDate(time) ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
	}
}
