/*
 * Checks AESUtil against the platform cipher. Text encrypted with a 16-byte key and encoded by
 * base64Encode has no line breaks. It decrypts back to the same text under AES/ECB/PKCS5Padding
 * with the key's UTF-8 bytes.
 */
package com.evdavan.sdktv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Test
    public void encryptsWithTheKeyAndEncodesOnOneLine() throws Exception {
        String key = "0123456789abcdef";
        // The text is longer than 57 bytes, so Base64 that wraps at 76 characters would break the
        // line, and the Chinese characters exercise multi-byte UTF-8.
        String text = "a long password of more than fifty-seven bytes, 密码 included";
        String encoded = AESUtil.base64Encode(AESUtil.encrypt(text, key));
        assertFalse(encoded.contains("\n"));

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT));
        assertEquals(text, new String(plain, StandardCharsets.UTF_8));
    }
}
