/*
 * Forwards each check to app.util.StringUtils, so the calculator screens share its parsing and
 * emptiness rules. isNotEmpty is simply the negation of isEmpty.
 */
package util;

import app.util.StringUtils;

/**
 * Reads the numbers typed into the calculator fields.
 */
public final class InputUtil {

    private InputUtil() {
    }

    /** Empty or unparsable input counts as 0. */
    public static double toDouble(String value) {
        return StringUtils.toDouble(value);
    }

    public static boolean isEmpty(String value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !StringUtils.isEmpty(value);
    }
}
