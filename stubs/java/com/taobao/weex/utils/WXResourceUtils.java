// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class WXResourceUtils {
    /**
     * Parses "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)" and colour names;
     * Integer.MIN_VALUE when the text is not a colour.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Integer.MIN_VALUE;
        }
        String text = color.trim();
        try {
            if (text.length() == 4 && text.charAt(0) == '#') {
                text = "#" + text.charAt(1) + text.charAt(1) + text.charAt(2) + text.charAt(2)
                        + text.charAt(3) + text.charAt(3);
            } else if (text.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')).split(",");
                int red = Integer.parseInt(parts[0].trim());
                int green = Integer.parseInt(parts[1].trim());
                int blue = Integer.parseInt(parts[2].trim());
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, red, green, blue);
            }
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
