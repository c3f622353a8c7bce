// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public class ImgURIUtil {
    /**
     * "local:///name" gives the app's drawable of that name; null when there is none.
     */
    public static Drawable getDrawableFromLoaclSrc(Context context, Uri rewrited) {
        List<String> segments = rewrited.getPathSegments();
        if (segments.size() != 1) {
            WXLogUtils.e("Local src format is invalid: " + rewrited);
            return null;
        }
        int id = context.getResources().getIdentifier(segments.get(0), "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }
}
