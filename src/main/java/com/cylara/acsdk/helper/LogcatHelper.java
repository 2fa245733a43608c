package com.cylara.acsdk.helper;

import com.cylara.acsdk.adapter.JniNative;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.utils.BSLog;
import com.cylara.utils.Log;
import com.cylara.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Rotating log files named c_<timestamp>.txt in a "log" directory, plus starting logcat and
 * zipping the logs.
 */
public final class LogcatHelper {
    /**
     * The format has no year, so a name looks like c_03-14_10-22-05.txt.
     */
    private static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("MM-dd_HH-mm-ss");

    // Lists the log files in the directory, newest first
    private static File[] listLogFiles(File dir) {
        File[] files = dir.listFiles((dir1, name) -> isLogFileName(dir1, name));
        if (files != null && files.length > 1) {
            // Sorting is by lastModified, not by name, because the names carry no year.
            Arrays.sort(files, (f1, f2) -> compareLastModified(f1, f2));
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                Log.info("LogcatHelper", "[" + i + "]" + f.getName() + ", " + f.lastModified() + ", " + f.length());
            }
        }
        return files;
    }

    private static int compareLastModified(File f1, File f2) {
        // f2 is compared before f1, so the order is descending and index 0 is the newest file.
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

    private static String newLogFilePath(File dir) {
        // The name must keep matching isLogFileName, or trimOldLogs would never delete this file.
        return String.format("%s/c_%s.txt", dir.getAbsolutePath(), FILE_NAME_FORMAT.format(new Date()));
    }

    private static File getLogDir(File dir) {
        if (dir != null) {
            dir = new File(dir, "log");
        } else {
            // A null dir falls back to the SDK directory from AcsConfig, which is the one zipLogs
            // always uses.
            dir = new File(AcsConfig.getDataDir(), "log");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static boolean isLogFileName(File dir, String name) {
        return name.matches("c_.*_.*.txt");
    }

    // Keeps only the 9 newest log files
    private static void trimOldLogs(File dir) {
        File[] logs = listLogFiles(dir);
        if (logs != null && logs.length > 9) {
            // This deletes from the oldest end down to index 9, so indices 0..8 stay; with 12
            // files, 3 are deleted.
            for (int i = logs.length - 1; i >= 9; i--) {
                File f = logs[i];
                Log.info("LogcatHelper", "delete: " + f.getName() + ", " + f.length());
                f.delete();
            }
        }
    }

    private static void deleteLogFiles(File dir) {
        File[] logs = dir.listFiles((dir1, name) -> isLogFileEntry(dir1, name));
        if (logs != null && logs.length > 0) {
            for (File f : logs) {
                f.delete();
            }
        }
    }

    private static boolean isLogFileEntry(File dir, String name) {
        return name.matches("c_.*_.*.txt");
    }

    public static void init(File tmp) {
        // tmp must not be null here, because deleteLogFiles dereferences it even though getLogDir
        // accepts null.
        deleteLogFiles(tmp);
        File dir = getLogDir(tmp);
        // Trimming runs before the new file exists, so at most 10 log files remain afterwards.
        trimOldLogs(dir);
        String filename = newLogFilePath(dir);
        BSLog.setup(new com.cylara.utils.LogFiles.EncryptedLogFile(JniNative.StreamSdkE(), filename));
    }

    public static void startLogcat(File tmp, boolean clear) {
        try {
            deleteLogFiles(tmp);
            File dir = getLogDir(tmp);
            trimOldLogs(dir);
            String filename = newLogFilePath(dir);
            if (clear) {
                // "&&" needs a shell, so this form goes through sh -c. The plain form below is
                // split on whitespace by exec.
                String cmd = "logcat -c && logcat -f " + filename;
                Log.info("LogcatHelper", cmd);
                // The process is not awaited, and logcat keeps writing to filename.
                Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
            } else {
                String cmd = "logcat -f " + filename;
                Log.info("LogcatHelper", cmd);
                Runtime.getRuntime().exec(cmd);
            }

        } catch (IOException e) {
            Log.error("LogcatHelper", e.toString());
            e.printStackTrace();
        }
    }

    public static File zipLogs() {
        File dir = getLogDir(null);
        File[] logs = listLogFiles(dir);
        if (logs != null && logs.length > 0) {
            // The zip name has no "c_" prefix and does not end in txt, so listLogFiles never picks
            // it up.
            File output = new File(dir, FILE_NAME_FORMAT.format(new Date()) + ".zip");
            ZipUtils g = new ZipUtils();
            boolean ok = g.zip(logs, output);
            return ok ? output : null;
        } else {
            return null;
        }
    }
}
