package com.cylara.utils;

/** The SDK's native log (libbslog): its flags, a start per player screen, and its log file (LogcatHelper's). */
public final class BSLog {
    private static volatile LogFiles.EncryptedLogFile file;

    public static void loadLibrary() {
        System.loadLibrary("bslog");
    }

    public static native void setLogFlags(int flags);

    public static native void init();

    /** The file the SDK's log lines (DebugLog's) are written to from now on, besides logcat. */
    public static void setup(LogFiles.EncryptedLogFile writer) {
        file = writer;
    }

    static void write(String level, String tag, String msg) {
        LogFiles.EncryptedLogFile writer = file;
        if (writer != null) {
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg);
        }
    }
}
