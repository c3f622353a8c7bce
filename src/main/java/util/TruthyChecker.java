/*
 * Decides whether free text means yes by matching it, trimmed and lower-cased, against a fixed set
 * of English and Chinese affirmative words and marks.
 */
package util;

import app.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class TruthyChecker {
    public static final Set<String> truthyValues = new HashSet<>();

    static {
        // 英文词汇
        truthyValues.add("true");
        truthyValues.add("yes");
        truthyValues.add("y");
        truthyValues.add("t");
        truthyValues.add("ok");
        truthyValues.add("1");
        truthyValues.add("on");

        // 中文词汇
        truthyValues.add("是");
        truthyValues.add("对");
        truthyValues.add("真");
        truthyValues.add("對");
        truthyValues.add("√");
    }

    public static boolean isTruthy(String input) {
        if (!StringUtils.isEmpty(input)) {
            // For example, " YES " becomes "yes" and matches. Chinese entries are unaffected by
            // lower-casing, and anything not listed, such as "0" or "false", gives false.
            String lowercasedInput = input.trim().toLowerCase();
            return truthyValues.contains(lowercasedInput);
        } else {
            return false;
        }
    }
}
