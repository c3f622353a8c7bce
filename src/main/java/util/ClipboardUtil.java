/*
 * Places text on the system clipboard as a plain-text clip, taking the clipboard service from the
 * application-wide instance so callers need no context.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velrarix.common.BaseApplication;

public final class ClipboardUtil {
    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }
}
