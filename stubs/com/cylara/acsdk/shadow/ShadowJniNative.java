// Stand-in for the streaming SDK's native library as JniNative reaches it: a Robolectric shadow,
// named in robolectric.properties. It keeps the root path the SDK is set up with (the SDK's data
// folder, which ShadowAcsConfig gives back as "rootpath") and gives the cipher the SDK's log files
// are encrypted with: AES under the stand-in's own key (the native layer's key is not used here).
package com.cylara.acsdk.shadow;

import com.cylara.acsdk.adapter.JniNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@Implements(JniNative.class)
public class ShadowJniNative {
    /** The stand-in's key of the log cipher. */
    private static final SecretKey logKey;
    static volatile String rootpath;

    static {
        try {
            logKey = KeyGenerator.getInstance("AES").generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void nativeInit(String rootpath, String cacheDir) {
        ShadowJniNative.rootpath = rootpath;
    }

    @Implementation
    protected static Cipher nativeCipher() {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, logKey);
            return cipher;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
