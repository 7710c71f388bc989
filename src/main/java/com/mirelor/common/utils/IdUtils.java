package com.mirelor.common.utils;

import java.util.Random;

/**
 * 本地记录 id（did）的生成：标记 + 毫秒时间 + 3 位序号
 */
public class IdUtils {

    private static final Random RANDOM = new Random();

    /**
     * 新的 id，例如 "D1450000000000123"
     */
    public static String newIdWithTag(String tag) {
        return newIdWithTag(tag, System.currentTimeMillis(), RANDOM.nextInt(1000));
    }

    /**
     * 由指定时间和序号组成的 id（同样的参数得到同样的 id）
     */
    public static String newIdWithTag(String tag, long time, long seq) {
        return tag + time + String.format(java.util.Locale.US, "%03d", seq);
    }

    /**
     * id 已被占用时的下一个 id：末尾的数字加 1
     */
    public static String getNextID(String id) {
        int i = id.length();
        while (i > 0 && Character.isDigit(id.charAt(i - 1))) {
            i--;
        }
        String digits = id.substring(i);
        if (digits.length() == 0) {
            return id + "1";
        }
        String next = new java.math.BigInteger(digits).add(java.math.BigInteger.ONE).toString();
        while (next.length() < digits.length()) {
            next = "0" + next;
        }
        return id.substring(0, i) + next;
    }
}
