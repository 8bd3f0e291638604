/*
 * Formats epoch timestamps into date strings and parses them back, spells out durations with
 * Chinese unit labels, and runs a one-second countdown into a TextView. Each instance holds its
 * own countdown state: the target view, the listener, the remaining milliseconds and a Handler.
 * The public countdown stores the view and listener, validates and parses the target time, draws
 * the first value and posts the first tick. Each tick subtracts a second and redraws, and it
 * reposts itself until the display reaches zero, when the listener's end is called.
 */
package com.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	/**
	 * SimpleDateFormat patterns for timestampConvertFormattime; the date half of TIME_FORMAT_ALL
	 * also builds the parse pattern in formattimeConvertTimestamp.
	 */
	public final static String TIME_FORMAT_LEFT_ALL = "yyyy-MM-dd";
	public final static String TIME_FORMAT_MONTH_DAYHOUR = "MM-dd HH";
	public final static String TIME_FORMAT_RIGHT_FIVE = "MM-dd HH:mm:ss";
	public final static String TIME_FORMAT_LEFT_FOUR = "yyyy-MM-dd HH";
	public final static String TIME_FORMAT_LEFT_FIVE = "yyyy-MM-dd HH:mm";
	public final static String TIME_FORMAT_MIDDLE_FOUR = "MM-dd HH:mm";
	public final static String TIME_FORMAT_RIGHT_FOUR = "dd HH:mm:ss";
	public final static String TIME_FORMAT_HOUR_MINUTE = "HH:mm";
	public final static String TIME_FORMAT_RIGHT_ALL = "HH:mm:ss";
	public final static String TIME_FORMAT_MINUTE_SECOND = "mm:ss";
	public final static String TIME_FORMAT_HOUR = "HH";
	public final static String TIME_FORMAT_MINUTE = "mm";
	public final static String TIME_FORMAT_SECOND = "ss";
	public final static String TIME_FORMAT_YEAR = "yyyy";
	public final static String TIME_FORMAT_MONTH = "MM";
	public final static String TIME_FORMAT_YEAR_MONTH = "yyyy-MM";
	public final static String TIME_FORMAT_MONTH_DAY = "MM-dd";
	public final static String TIME_FORMAT_DAY = "dd";
	public final static String TIME_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * 时间戳 -> 格式化时间
	 * @param timestamp
	 * @param isSecond
	 *            时间戳是否是按秒计算
	 * @param timeFormatRule
	 * @return formattime
	 */
	public static String timestampConvertFormattime(long timestamp , boolean isSecond , String timeFormatRule){
		try {
			
			SimpleDateFormat formatter = new SimpleDateFormat(timeFormatRule);
			// Appending "000" to the decimal text multiplies a seconds value by 1000, so 5 becomes
			// 5000 ms; an overflowing result or a bad pattern is caught below and yields "".
			timestamp = Long.parseLong (timestamp + (isSecond ? "000" : "") );
	        Calendar c = Calendar.getInstance();
	        c.setTimeInMillis(timestamp );
	        return  "" + formatter.format(c.getTime());
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 时间戳(毫秒) > 年-月-日 时:分:秒
	 * @param timestamp
	 * @return
	 */
	public static String timestampConvertFormattimeAllJava(long timestamp) {
		return timestampConvertFormattime(timestamp , false , TIME_FORMAT_ALL);
	}
	
	/**
	 *  时间戳(秒，php上面的原生用法) > 年-月-日 时:分:秒
	 * @param timestamp
	 * @return
	 */
	public static String timestampConvertFormattimeAllPhp(long timestamp) {
		return timestampConvertFormattime(timestamp , true , TIME_FORMAT_ALL);
	}

	/**
	 * 时间转时间戳
	 * @param formattime
	 * @param returnSecond
	 *            返回值是否是按照时间戳的秒而不是毫秒
	 * @return Long.MIN_VALUE 异常
	 * */
	public static long formattimeConvertTimestamp(String formattime , boolean returnSecond) {
		try {
			// Expects a space between date and time with hour digits right after it; a missing
			// time part throws and gives Long.MIN_VALUE.
			String hourText = formattime.split(" ")[1].split(":")[0];
			boolean isKongTwelve = Integer.parseInt(hourText) == 12;
			if(isKongTwelve){
				// hh 格式下 12 点会被解析成上午，所以先按 13 点解析，再减去一小时
				formattime = formattime.substring(0 , 11) + "13" + formattime.substring(13);
			}
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT_ALL.split(" ")[0] + " hh:mm:ss");
			long format_timestamp = format.parse(formattime).getTime() - (isKongTwelve ? 3600000 : 0);
			String strtmp = format_timestamp + "";
			if (returnSecond) {
				// Seconds are produced by cutting the last three decimal digits off the
				// millisecond text rather than dividing.
				format_timestamp = Long.valueOf(strtmp.substring(0,strtmp.length()-3)).longValue();
			}
			return format_timestamp;
		} catch (Exception e) {
			return Long.MIN_VALUE;
		}
	}

	/**
	 * 毫秒 转 小时 分钟 秒钟
	 * @param ms
	 *            毫秒
	 * @param isShowZero
	 *            数值为0时是否显示
	 * @param day
	 *            是否显示天
	 * @param hour
	 *            是否显示小时 显示天的前提下这个必须显示
	 * @param minute
	 *            是否显示分钟 显示小时的前提下这个必须显示
	 * @param second
	 *            是否显示秒钟 显示分钟的前提下这个必须显示
	 * @param millisecond
	 *            是否显示毫秒 显示秒钟的前提下这个必须显示
	 * @return
	 */
	public static String millisecondConvertHourMinuteSecond(Long ms, boolean isShowZero,
			boolean day, boolean hour, boolean minute, boolean second,
			boolean millisecond) {
		try {
			Integer ss = 1000;
			Integer mi = ss * 60;
			Integer hh = mi * 60;
			Integer dd = hh * 24;
			// Each smaller unit is taken only from what the enabled larger units leave behind, so
			// a disabled unit rolls into the next one. With 90061001 ms and every flag on this
			// gives "1天1小时1分1秒1毫秒"; with day false, hour1 is 25 and the text starts "25小时".
			Long day1 = ms / dd;
			Long hour1 = (ms - (day ? day1 * dd : 0)) / hh;
			Long minute1 = (ms - (day ? day1 * dd : 0) - (hour ? hour1 * hh : 0)) / mi;
			Long second1 = (ms - (day ? day1 * dd : 0) - (hour ? hour1 * hh : 0) - (minute ? minute1
					* mi
					: 0))
					/ ss;
			Long millisecond1 = ms - (day ? day1 * dd : 0)
					- (hour ? hour1 * hh : 0) - (minute ? minute1 * mi : 0)
					- (second ? second1 * ss : 0);

			StringBuffer sb = new StringBuffer();
			if (day) {
				// With isShowZero false, zero-valued units are dropped, so 60000 ms with minute
				// and second on gives just "1分".
				if (isShowZero ? (day1 >= 0) : (day1 > 0)) {
					sb.append((day1) + "天");
				}
			}

			if (hour) {
				if (isShowZero ? (hour1 >= 0) : (hour1 > 0)) {
					sb.append((hour1) + "小时");
				}
			}

			if (minute) {
				if (isShowZero ? (minute1 >= 0) : (minute1 > 0)) {
					sb.append((minute1) + "分");
				}
			}

			if (second) {
				if (isShowZero ? (second1 >= 0) : (second1 > 0)) {
					sb.append((second1) + "秒");
				}
			}

			if (millisecond) {
				if (isShowZero ? (millisecond1 >= 0) : (millisecond1 > 0)) {
					sb.append((millisecond1) + "毫秒");
				}
			}

			return sb.toString();
		} catch (Exception e) {
			// A null ms unboxes inside the try and lands here.
			return "error";
		}

	}

	/**
	 * 倒计时 handler 使用的消息 what 值
	 */
	public final static int countdownHandlerMsgWhatValue = 666;

	public Handler countdown(String formattime, TextView tv_countdown,
			CountdownListener countdownListener) {
		this.tv_countdown = tv_countdown;
		this.countdownListener = countdownListener;
		countdown(formattime);
		return handler_countdown;
	}

	private TextView tv_countdown;
	private CountdownListener countdownListener;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this instance, so the
	 * ticks run on that thread.
	 */
	private Handler handler_countdown = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Remaining time may drop below a whole second; 1500 ms becomes 500, which formats as
			// 0_0_0 and ends the countdown.
			countdownMs -= 1000L;
			if (!countdownUiCreate())
				return;
			handler_countdown.sendEmptyMessageDelayed(msg.what, 1000L);
		}
	};

	public static interface CountdownListener {
		public void end();
	}

	private final String countdownLogKeyName = "TimeUtils.countdown";

	/**
	 * 开始计时
	 * @param formatTime
	 *            格式化之后的时间，格式是0000-00-00 00:00:00
	 */
	private void countdown(String formatTime) {

		// Any earlier countdown is cancelled and the view reset first, so each early return below
		// leaves "00:00:00" showing.
		countdownCloseAndDataUiInit();
		if (TextUtils.isEmpty(formatTime)) {
			return;
		}

		Log.e(countdownLogKeyName, "countdownEntrance formatTime="
				+ formatTime);
		// Only the 19-character yyyy-MM-dd HH:mm:ss shape is accepted.
		if (formatTime.length() != 19) {
			return;
		}

		String beginFormatTime = "0000-00-00 00:00:00";
		if (formatTime.equals(beginFormatTime)) {
			return;
		}

		long targetMs = paseDateTomillise(formatTime);
		if (targetMs == -1L) {
			return;
		}

		long currentTimeMillis = new Date().getTime();
		// A target already reached or passed starts nothing.
		long ms = targetMs - currentTimeMillis;
		if (ms <= 0L) {
			return;
		}
		countdownMs = ms;
		// If the first render already shows zero, end fires and no tick is posted.
		if (!countdownUiCreate())
			return;
		handler_countdown.sendEmptyMessageDelayed(countdownHandlerMsgWhatValue,
				1000L);
	}

	/**
	 * 剩余时间
	 */
	private long countdownMs = 0L;

	private boolean countdownUiCreate() {
		// The text has no day field, so hours run past 24: 90000000 ms shows "25:00:00".
		String formatTime_countdown = formatTime_countdown(countdownMs);
		String[] split = formatTime_countdown.split("_");
		String hour = split[0];
		String minute = split[1];
		String second = split[2];
		{
			// Single digits get a leading zero so each field is at least two characters wide.
			hour = hour.length() > 1 ? hour : "0" + hour;
			minute = minute.length() > 1 ? minute : "0" + minute;
			second = second.length() > 1 ? second : "0" + second;
		}
		String countdown = hour + "" + ":" + minute + "" + ":" + second + "";
		if (tv_countdown == null) {
			Log.e(countdownLogKeyName, "countdownUiCreate.tv==null"
					+ ".countdown=" + countdown);
		} else {
			tv_countdown.setText(countdown);
		}
		// Returning false stops the tick chain in the handler.
		if (formatTime_countdown.equals("0_0_0")) {
			countdownListener.end();
			return false;
		}
		return true;
	}

	/**
	 * @param formatTime
	 * @return -1表示不正确的时间
	 */
	private long paseDateTomillise(String formatTime) {
		try {
			String time = "";
			if (formatTime.contains(" ")) {
				// A trailing space leaves time empty, so only the date is parsed.
				if (formatTime.endsWith(" ")) {

				} else {
					time = formatTime.split(" ")[1];
				}

			}
			String[] split = formatTime.split("-");
			String year = split[0].substring(2, 4);
			String month = split[1];
			if ("1".equalsIgnoreCase(month) || "01".equalsIgnoreCase(month)) {
				month = "JAN";
			} else if ("2".equalsIgnoreCase(month) || "02".equalsIgnoreCase(month)) {
				month = "FEB";
			} else if ("3".equalsIgnoreCase(month) || "03".equalsIgnoreCase(month)) {
				month = "MAR";
			} else if ("4".equalsIgnoreCase(month) || "04".equalsIgnoreCase(month)) {
				month = "APR";
			} else if ("5".equalsIgnoreCase(month) || "05".equalsIgnoreCase(month)) {
				month = "MAY";
			} else if ("6".equalsIgnoreCase(month) || "06".equalsIgnoreCase(month)) {
				month = "JUN";
			} else if ("7".equalsIgnoreCase(month) || "07".equalsIgnoreCase(month)) {
				month = "JUL";
			} else if ("8".equalsIgnoreCase(month) || "08".equalsIgnoreCase(month)) {
				month = "AUG";
			} else if ("9".equalsIgnoreCase(month) || "09".equalsIgnoreCase(month)) {
				month = "SEPT";
			} else if ("10".equalsIgnoreCase(month)) {
				month = "OCT";
			} else if ("11".equalsIgnoreCase(month)) {
				month = "NOV";
			} else if ("12".equalsIgnoreCase(month)) {
				month = "DEC";
			}
			String day = split[2];
			if (day.contains(" ")) {
				day = day.split(" ")[0];
			}

			time = day + "-" + month + "-" + year + " " + time;
			return new Date(time).getTime();

		} catch (Exception e) {
			return -1L;
		}
	}

	/**
	 * Renders hours, minutes and seconds joined by underscores, e.g. 3723000 ms gives "1_2_3";
	 * leftover milliseconds are not shown.
	 */
	private String formatTime_countdown(Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;
		Long hour = ms / hh;
		Long minute = (ms - (hour * hh)) / mi;
		Long second = (ms - (hour * hh) - (minute * mi)) / ss;
		Long millisecond = ms - (hour * hh) - (minute * mi)
				- (second * ss);

		StringBuffer sb = new StringBuffer();
		if (hour >= 0) {
			sb.append((hour) + "_");
		}

		if (minute >= 0) {
			sb.append((minute) + "_");
		}

		if (second >= 0) {
			sb.append((second));
		}
		return sb.toString();

	}

	/**
	 * 初始化倒计时数据和ui并关闭倒计时handler
	 */
	public void countdownCloseAndDataUiInit() {
		try {
			handler_countdown.removeMessages(countdownHandlerMsgWhatValue);
		} catch (Exception e) {

		}

		if (tv_countdown == null) {
			Log.e(countdownLogKeyName,
					"countdownCloseAndDataUiInit.tv==null.countdown=00:00:00");
		} else {
			tv_countdown.setText("00:00:00");
		}

		countdownMs = 0L;
	}

	public static boolean isLeapYear(int year) {
		// A year divisible by 4 is leap unless divisible by 100, but a multiple of 400 is always
		// leap: 100 gives false, 400 gives true.
		return (year % 4 == 0 && (year % 100 != 0) || (year % 400 == 0));
	}
}
