/*
 * Computes MD5 digests as lowercase hex strings. md5 encodes text with the platform default
 * charset, returns "" for empty input and otherwise delegates to md5EncryByte.
 */
package util;

import app.util.StringUtils;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5EncryByte(byte[] b) {
        String hexString = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(b);
            b=m.digest();
            hexString = b.toString();
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < b.length; i += 1) {

                int value = b[i];

                // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values below 16 get
                // a leading zero, so 10 becomes "0a", keeping two digits per byte and 32 in all.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            hexString=sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }

    public static String md5(String value) {
        if(!StringUtils.isEmpty(value)){
            byte[] source = value.getBytes();
            return md5EncryByte(source);
        }else{
            return "";
        }
    }
}
