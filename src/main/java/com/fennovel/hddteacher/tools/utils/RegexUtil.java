/*
 * Checks phone numbers and passwords against whole-string patterns; null never matches.
 */
package com.fennovel.hddteacher.tools.utils;

import java.util.regex.Pattern;

public class RegexUtil {
    /* 大陆手机号码：1[3-9] 开头的 11 位数字 */
    public static final Pattern PHONE_NUMBER = Pattern.compile("1[3-9]\\d{9}");
    /* 密码：6 至 16 位字母或数字 */
    public static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,16}");

    public static boolean isPhoneNumber(String text) {
        // matches needs the whole text to fit, so "13812345678" passes but the same number with a
        // trailing space does not.
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}
