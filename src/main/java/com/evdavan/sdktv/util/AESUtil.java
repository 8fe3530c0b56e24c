package com.evdavan.sdktv.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login name and password for secureLogin: AES/ECB/PKCS5Padding with the UTF-8 bytes
 * of a 16-character key (the last 16 characters of the appKey), sent as Base64 without line breaks.
 */
public class AESUtil {

    public static byte[] encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Once UTF-8 encoded, the key must be 16, 24 or 32 bytes, or init fails and an
            // IllegalStateException is thrown. A non-ASCII character takes more than one byte.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // ECB: the same content and key always give the same bytes.
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the text on one line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
