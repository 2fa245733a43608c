package com.sq.cloudui.pub.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts for a holder of an RSA private key, with its public key (X.509, Base64). */
public class RSACryptoUtil {

    /** Null for a key that is no RSA public key. */
    public static RSAEncoder getRsaEncoder(String publicKey) {
        try {
            byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
            return new RSAEncoder(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        } catch (Exception e) {
            return null;
        }
    }

    public static class RSAEncoder {
        private final PublicKey mKey;

        RSAEncoder(PublicKey key) {
            mKey = key;
        }

        /** The text encrypted (PKCS#1 padding), Base64; null if it can't be. */
        public String encryptBase64(String text) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, mKey);
                return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
