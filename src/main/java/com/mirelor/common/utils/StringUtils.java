/*
 * String helpers: blank and null tests, MD5 hex digests used for request signatures, a stable
 * device id, language-based table names, pinyin conversion, phone-number and verification-code
 * matching, relative time text and IMEI lookup. The only shared state is the transliterator, built
 * lazily and guarded by the class lock in getPinYin.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.Transliterator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	/**
	 * Eleven digits starting with 1, with a second digit from 3 to 9; no country code or
	 * separators are allowed.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static Transliterator pinyin;

	/**
	 * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Only space, tab, CR and LF count as blank. Any other whitespace, such as a
			// non-breaking space, makes the string non-empty.
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * null、空串或服务器返回的 "null" 都算空
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
	}

	/**
	 * 32位小写的 MD5 摘要
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first, so leading zeros are kept and
				// the result is always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 本机的唯一标识：由 ANDROID_ID 生成；没有 ANDROID_ID 时生成一个随机值并保存，以后不变
	 */
	public static String genUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!isEmpty(androidId)) {
			// A name-based UUID, so the same ANDROID_ID always yields the same value without
			// storing anything.
			return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
		}
		SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so a call made right after sees the stored value.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 按语言取表名：中文用原表名，其他语言用 "表名_语言"
	 */
	public static String getTableByLanguage(String table, String language) {
		if (isEmpty(language) || Locale.CHINA.getLanguage().equals(language)) {
			return table;
		}
		return table + "_" + language;
	}

	/**
	 * 汉字转成小写无声调的拼音（不含空格），其他字符不变
	 */
	public static synchronized String getPinYin(String str) {
		if (str == null) {
			return "";
		}
		if (pinyin == null) {
			// Built on first use and then kept. The method is synchronized so callers never use
			// the shared instance at the same time.
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				// Each Han character is converted on its own and any spaces are removed, so
				// consecutive characters give their syllables run together.
				sb.append(pinyin.transliterate(String.valueOf(c)).replace(" ", ""));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 是否为手机号码（11位，1开头）
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 以友好的方式显示时间（刚刚、几分钟前、几天前……）
	 *
	 * @param time 毫秒
	 */
	public static String friendlyTime(Context context, long time) {
		return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
				android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/**
	 * 从短信内容中取出第一个 length 位的数字验证码，没有时返回 null
	 */
	public static String getMessageCode(String body, int length) {
		// The lookarounds require exactly length digits. With length 4, a 6-digit run does not
		// match.
		Matcher m = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(body);
		return m.find() ? m.group() : null;
	}

	/**
	 * 设备的 IMEI，取不到（无权限或无电话功能）时为空串
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
