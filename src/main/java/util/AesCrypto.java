/*
 * Decrypts hex-encoded AES ciphertext into a default-charset string, using the configured key's
 * bytes in ECB mode with PKCS5 padding.
 */
package util;

import com.blankj.utilcode.util.EncryptUtils;

import app.config.UrlConfig;

public class AesCrypto {
    public static final byte[] keyBytes = UrlConfig.secretKey.getBytes();

    public static String decrypt(String ciphertext) {
        byte[] result = EncryptUtils.decryptHexStringAES(ciphertext, UrlConfig.secretKey.getBytes(), "AES/ECB/PKCS5Padding", null);
        return new String(result);
    }
}
