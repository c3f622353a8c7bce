package com.bravirix.materialcalculator.util;

/**
 * The string helpers of app.util.StringUtils, plus isNotEmpty.
 */
public class StringUtils extends app.util.StringUtils {

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
