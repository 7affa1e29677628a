package com.velravex.bim.util;

import java.util.regex.Pattern;

/**
 * The app's phone check: a mainland China mobile number, 11 digits
 * starting with 13 to 19.
 */
public class PhoneFormatCheckUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneFormatCheckUtils() {
    }

    public static boolean isPhoneLegal(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
