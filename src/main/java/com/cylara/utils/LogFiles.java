package com.cylara.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/** The SDK's log files. */
public final class LogFiles {
    /** A log file whose lines are written encrypted with the native layer's cipher, each as a Base64 line. */
    public static final class EncryptedLogFile {
        private final Cipher cipher;
        private final File file;
        /** The file, opened for appending at the first line. */
        private FileOutputStream out;

        public EncryptedLogFile(Cipher cipher, String filename) {
            this.cipher = cipher;
            this.file = new File(filename);
        }

        public synchronized void write(String line) {
            try {
                if (out == null) {
                    out = new FileOutputStream(file, true);
                }
                byte[] encrypted = cipher.doFinal(line.getBytes(StandardCharsets.UTF_8));
                out.write((Base64.encodeToString(encrypted, Base64.NO_WRAP) + "\n").getBytes(StandardCharsets.US_ASCII));
            } catch (Exception e) {
                android.util.Log.w("StreamSdkY", file + ": " + e);
            }
        }
    }
}
