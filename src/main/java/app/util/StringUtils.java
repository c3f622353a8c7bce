/*
 * Null-tolerant string helpers: conversions that fall back to a default instead of throwing,
 * emptiness and blank checks, and right-padding with either a character or a repeating string.
 */
package app.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 
 */
public class StringUtils {
    public static final Pattern EMAIL_PATTERN = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * Returns "" when obj is null, because the resulting NullPointerException is caught, and also
     * when its toString throws.
     */
    public static String toStringSafe(Object obj) {
        try {
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null, empty or non-numeric input yields 0.0; Double.valueOf trims surrounding whitespace, so
     * " 2.5 " gives 2.5.
     */
    public static Double toDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * 判断字符串是否为空白（仅含空格、制表符、回车、换行）
     * 
     * @param str
     * @return boolean
     */
    public static boolean isBlank(String str) {
        if (str == null ) {
            return true;
        }
        if ("".equals(str)){
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isEmpty(String str) {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }
    
    /**
     * trim() counts every character up to U+0020 as whitespace, so "\f" is blank here, while
     * isBlank, which checks only four characters, reports it as not blank.
     */
    public static boolean isNotBlank(String paramString) {
        return (paramString != null) && (!paramString.equals("")) && (paramString.trim().length() > 0);
    }

    /**
     * A count of 0 gives "".
     */
    public static String repeat(int count, char padChar) throws IndexOutOfBoundsException {
        if (count < 0) {
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + count);
        }
        final char[] buf = new char[count];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = padChar;
        }
        return new String(buf);
    }

    public static String padRight(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        final int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        // A gap over 8192 is built through the String overload, which fills it by cycling over the
        // one-character string.
        if (pads > 8192) {
            return padRight(str, size, String.valueOf(padChar));
        }
        return str.concat(repeat(pads, padChar));
    }

    public static String padRight(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        // A null or blank padStr falls back to a single space.
        if (isBlank(padStr)) {
            padStr = " ";
        }
        final int padLen = padStr.length();
        final int strLen = str.length();
        final int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= 8192) {
            return padRight(str, size, padStr.charAt(0));
        }

        // padRight("ab", 7, "xyz") has 5 pads against 3 pad characters, so it takes the cyclic
        // branch and returns "abxyzxy"; with size 4 it returns "abxy".
        if (pads == padLen) {
            return str.concat(padStr);
        } else if (pads < padLen) {
            return str.concat(padStr.substring(0, pads));
        } else {
            // Repeats padStr cyclically.
            final char[] padding = new char[pads];
            final char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return str.concat(new String(padding));
        }
    }



}
