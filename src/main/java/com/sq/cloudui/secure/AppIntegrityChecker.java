package com.sq.cloudui.secure;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Whether the app is signed with the publisher's certificate, whose SHA-256 (hex) is the setting
 * "sq.signature.sha256": with none set, no signature passes.
 */
public class AppIntegrityChecker {

    public static boolean isAppIntegrityOK(Context context) {
        String expected = System.getProperty("sq.signature.sha256");
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (expected == null || signatures == null || signatures.length == 0) {
                return false;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return expected.equalsIgnoreCase(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }
}
