/*
 * Stand-in for tv.huan.pay.certificateSign.CertificateUtils, the pay provider's key holder (not to
 * be had): one RSA key pair, made at first use in the process, given Base64-encoded, as
 * HuanPayManager appends it to every pay and recharge.
 */
package tv.huan.pay.certificateSign;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public class CertificateUtils {
    private static KeyPair keys;

    public CertificateUtils() {
        synchronized (CertificateUtils.class) {
            if (keys == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(1024);
                    keys = generator.generateKeyPair();
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public String getPublicKey() {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    public String getPrivateKey() {
        return Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
    }
}
