/*
 * Shared base for the Weex modules: it adds an MD5 hex helper and UI helpers that all read the
 * instance's UI context, so they only work once the module is bound to a Weex instance with a live
 * UI. toast may be called from any thread and moves itself to the main thread when needed.
 * getActivity assumes that context is an Activity.
 */
package com.velrarix.weex.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.weex.common.WXModule;

import java.security.MessageDigest;

public abstract class BaseModule extends WXModule {

    public final static String RESULT_MESSAGE_CODE = "message";
    /**
     * Result codes are kept as strings; WXHttpModule writes the same literals "0" and "-1" into
     * its replies.
     */
    public final static String RESULT_SUCCESS_CODE = "0";
    public final static String RESULT_FAILURE_CODE = "-1";
    protected Activity activity;

    /**
     * MD5加密
     */
    public static String MD5Encryption(byte[] srcBytes) {

        // Stays null if the digest cannot be made, so callers get null instead of a hex string.
        String encryption = null;
        try {
            //指定加密的方式为MD5
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //进行加密运算
            md5.update(srcBytes);
            byte[] desBytes = md5.digest();
            encryption = desBytes.toString();

            StringBuffer hexValue = new StringBuffer();
            for (byte md5Byte : desBytes) {
                // Java bytes are signed; adding 256 to a negative one gives its unsigned value,
                // e.g. -1 becomes 255 and prints as ff.
                int val = md5Byte;
                if (val < 0) {
                    val = val + 256;
                }
                // Pads values below 16 so every byte gives two characters, e.g. 5 gives 05; the 16
                // digest bytes thus always make 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            //得到各个字节的十六进制字符串
            encryption = hexValue.toString();
            //将十六进制值转换为小写字母
            encryption = encryption.toLowerCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryption;
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public void toast(final String msg, final int duration) {
        final Context context = mWXSDKInstance.getUIContext();
        // An empty or null message, or no UI context yet, shows nothing.
        if(TextUtils.isEmpty(msg) || context==null) {
            return;
        }
        // A toast must be shown on the main thread, so off that thread it is posted through a
        // handler on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        } else {
            Toast.makeText(context, msg, duration).show();
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException if the UI context is not an Activity, and returns null when it
        // is null.
        return (Activity) mWXSDKInstance.getUIContext();
    }

    public boolean isUIAlready() {
        return mWXSDKInstance.getUIContext()!=null;
    }
}
