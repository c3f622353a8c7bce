/*
 * Both helpers are inverted tests: isNotEmpty negates the inherited isEmpty, and isNotNumber
 * reports whether Double parsing fails.
 */
package com.bravirix.materialcalculator.util;

/**
 * The string helpers of app.util.StringUtils, plus isNotEmpty and isNotNumber.
 */
public class StringUtils extends app.util.StringUtils {

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True for null, "" and text that Double.valueOf cannot read, such as a lone "." or "-".
     */
    public static boolean isNotNumber(String str) {
        try {
            // Double.valueOf trims spaces and accepts exponents, "NaN" and "Infinity", so " 1e3 "
            // and "NaN" count as numbers.
            Double.valueOf(str);
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
