/*
 * Static helpers for an SDK that loads hot-fix patches and fetches files for a cloud phone. File
 * helpers (read-only chmod, recursive delete, copy, MD5, path checks) support two flows. In the
 * first, loadPatch takes each HotFixInfo through five stages in order (basics config, downloaded
 * fix config, jar, so and skin) and ends each entry with one summary event that lists every stage
 * code. In the second, fetchCloudPhoneFile checks the request, skips files whose MD5 already
 * matches, and hands off to startDownload, which enqueues a DownloadManager request after a
 * duplicate check. Shared static state is the download receiver and a lazily built thread pool;
 * hot-fix error flags live in one SharedPreferences under keys prefixed by the business config
 * name.
 */
package com.sq.base.pub;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.sq.sdk.cloudgame.Constants;
import com.sq.sdk.cloudgame.FetchFileHelper;
import com.sq.sdk.cloudgame.R;
import com.sq.sdk.cloudgame.SpConst;
import com.sq.sdkhotfix.bean.FixInfo;
import com.sq.sdkhotfix.bean.HotFixInfo;
import com.sq.sdkhotfix.bean.LoadPatchConfig;
import com.sq.sdkhotfix.bean.PatchTaskParam;
import com.sq.sdkhotfix.consts.HotFixConstants;
import com.sq.sdkhotfix.consts.SdkHotFixEventCode;
import com.sq.sdkhotfix.handler.SUnionSdkII;
import com.sq.sdkhotfix.handler.SUnionSdkOO;
import com.sq.sdkhotfix.handler.SUnionSdkTT;
import com.sq.sdkhotfix.handler.SUnionSdkUU;
import com.sq.sdkhotfix.handler.SUnionSdkYY;
import com.sq.sdkhotfix.listener.IHotFixListener;
import com.sq.sdkhotfix.listener.OnGetPatchTaskListener;
import com.sq.xcrash.TombstoneManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SdkUtils {
    /**
     * startDownload registers a receiver only while this is null and then keeps the new receiver
     * here, so later downloads reuse it instead of registering again.
     */
    public static BroadcastReceiver downloadReceiver;
    /**
     * Created on first use inside runOnThreadPool; stays null until then.
     */
    public static Executor threadPool;

    /** 将文件设置为只读 */
    public static void setFileReadOnly(String filePath) {
        // Runs the external chmod tool and blocks the calling thread until it exits; a nonzero
        // exit code is only logged, and a failure to start the process or an interruption is
        // printed and swallowed.
        File file = new File(filePath);
        try {
            // Mode 444 gives read to owner, group and others and clears every write and execute
            // bit.
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", "444", file.getAbsolutePath()});
            // exitValue may only be read after the process ends; without this wait it throws
            // IllegalThreadStateException.
            process.waitFor();
            if (process.exitValue() == 0) {
                logInfo("The file has been set to read-only.");
                return;
            }
            logError("Error setting file to read-only.");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** 获取一体化业务配置，依次为 newTest、yyx、sqc 的 {pid, mid} */
    public static String[][] getAllInOneBusinessInfo(String businessName) {
        // optJSONObject yields null when the key is missing or not an object, which the guard
        // below treats the same as an empty config.
        JSONObject allInOneInfo = Constants.SUnionSdkQQ().optJSONObject("allInOneBusinessInfo");
        // Rows are newTest, yyx and sqc, each {pid, mid}; a missing business or section leaves its
        // slots as empty strings, so callers always get a full 3x2 array. Example:
        // {"game":{"yyx":{"pid":"7"}}} with businessName "game" gives [["",""],["7",""],["",""]].
        String[][] result = {{"", ""}, {"", ""}, {"", ""}};
        if (allInOneInfo != null && allInOneInfo.length() > 0) {
            JSONObject businessInfo = allInOneInfo.optJSONObject(businessName);
            if (businessInfo != null && businessInfo.length() > 0) {
                JSONObject newTestInfo = businessInfo.optJSONObject("newTest");
                // An empty object here lets optString fall back to "" for both pid and mid instead
                // of failing on null.
                if (newTestInfo == null) {
                    newTestInfo = new JSONObject();
                }
                result[0][0] = newTestInfo.optString("pid", "");
                result[0][1] = newTestInfo.optString("mid", "");
                JSONObject yyxInfo = businessInfo.optJSONObject("yyx");
                if (yyxInfo == null) {
                    yyxInfo = new JSONObject();
                }
                result[1][0] = yyxInfo.optString("pid", "");
                result[1][1] = yyxInfo.optString("mid", "");
                JSONObject sqcInfo = businessInfo.optJSONObject("sqc");
                if (sqcInfo == null) {
                    sqcInfo = new JSONObject();
                }
                result[2][0] = sqcInfo.optString("pid", "");
                result[2][1] = sqcInfo.optString("mid", "");
            }
        }
        return result;
    }

    /** 清除崩溃热更标记 */
    public static boolean clearSpHotFixError(String businessConfigName) {
        boolean isSuccess = false;
        // The preferences come from a field of another handler; if it is still null, nothing is
        // removed and false is returned.
        SharedPreferences sharedPreferences = com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkWW;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Removes the four keys built from the config name, e.g. "game_isHotFixError" for
            // "game"; commit writes synchronously and its boolean becomes the result. Only this
            // method touches the _hotFixFailBaseApkPath key.
            isSuccess = edit
                    .remove(businessConfigName + "_isHotFixError")
                    .remove(businessConfigName + "_hotFixErrorVersion")
                    .remove(businessConfigName + "_hotFixErrorVersionCode")
                    .remove(businessConfigName + "_hotFixFailBaseApkPath")
                    .commit();
        }
        return isSuccess;
    }

    /** 获取崩溃热更标记 */
    public static boolean getSpIsHotFixError(String businessConfigName) {
        boolean isHotFixError = false;
        SharedPreferences sharedPreferences = com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkWW;
        if (sharedPreferences != null) {
            try {
                // The try guards against a value stored under this key with another type, for
                // which SharedPreferences throws ClassCastException; that case, like null
                // preferences, yields false.
                isHotFixError = sharedPreferences.getBoolean(businessConfigName + "_isHotFixError", false);
            } catch (Exception e) {
                logError("getSpIsHotFixError Exception " + e.getMessage());
            }
        }
        return isHotFixError;
    }

    /**
     * Returns "" when the preferences are null, the key is missing or the stored value is not a
     * string.
     */
    public static String getSpHotFixErrorVersion(String businessConfigName) {
        String hotFixErrorVersion = "";
        SharedPreferences sharedPreferences = com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkWW;
        if (sharedPreferences != null) {
            try {
                hotFixErrorVersion = sharedPreferences.getString(businessConfigName + "_hotFixErrorVersion",
                        "");
            } catch (Exception e) {
                logError("getSpHotFixErrorVersion Exception " + e.getMessage());
            }
        }
        return hotFixErrorVersion;
    }

    /**
     * Returns 0 when the preferences are null, the key is missing or the stored value is not an
     * int.
     */
    public static int getSpHotFixErrorVersionCode(String businessConfigName) {
        int hotFixErrorVersionCode = 0;
        SharedPreferences sharedPreferences = com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkWW;
        if (sharedPreferences != null) {
            try {
                hotFixErrorVersionCode = sharedPreferences.getInt(businessConfigName + "_hotFixErrorVersionCode", 0);
            } catch (Exception e) {
                logError("getSpHotFixErrorVersionCode Exception " + e.getMessage());
            }
        }
        return hotFixErrorVersionCode;
    }

    /**
     * Returns null when TombstoneManager returns null or throws, an empty array when there are no
     * files, and otherwise absolute paths in the order returned.
     */
    public static String[] getCrashReportFiles() {
        String[] filePath = null;
        com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ();
        try {
            File[] files = TombstoneManager.getAllTombstones();
            if (files != null) {
                filePath = new String[files.length];
                for (int i = 0; i < files.length; ++i) {
                    filePath[i] = files[i].getAbsolutePath();
                }
            }
        } catch (Exception e) {
            logError("getCrashReportFiles Exception " + e.getMessage());
        }
        return filePath;
    }

    /**
     * 递归删除文件或目录
     * @param fileOrDirectory 文件或目录
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted depth-first because File.delete fails on a directory that still has
        // entries.
        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error; the loop is then skipped and the delete
            // below is tried anyway.
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // The boolean result is dropped, so a failed delete at any level goes unnoticed by the
        // caller.
        fileOrDirectory.delete();
    }

    /**
     * Returns true only when the path ends up as a regular file: an existing file gives true, an
     * existing directory false, a null argument false.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File parentFile = file.getParentFile();
        // Creation is attempted only when this check on the parent directory returns true;
        // otherwise the result is false.
        if (com.sq.sdkhotfix.download.util.SUnionSdkEE.SUnionSdkQQ(parentFile)) {
            try {
                // createNewFile returns false when the file appeared in the meantime, which is
                // passed back unchanged.
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * synchronized on the class so two first callers cannot each build a pool; a cached pool
     * reuses idle threads and starts new ones when all are busy.
     */
    public static synchronized void runOnThreadPool(Runnable runnable){
        if(threadPool == null){
            threadPool = Executors.newCachedThreadPool();
        }
        threadPool.execute(runnable);
    }

    /** 打印日志 debug */
    public static void logDebug(Object... msgs) {
        // The four log helpers differ only in the level passed: 3, 4, 5 and 6, the values
        // android.util.Log uses for DEBUG, INFO, WARN and ERROR.
        com.sq.sdkhotfix.log.SUnionSdkWW.SUnionSdkWW_2.SUnionSdkQQ.SUnionSdkQQ(3, msgs);
    }

    /** 打印日志 info */
    public static void logInfo(Object... msgs) {
        com.sq.sdkhotfix.log.SUnionSdkWW.SUnionSdkWW_2.SUnionSdkQQ.SUnionSdkQQ(4, msgs);
    }

    /** 打印日志 warn */
    public static void logWarn(Object... msgs) {
        com.sq.sdkhotfix.log.SUnionSdkWW.SUnionSdkWW_2.SUnionSdkQQ.SUnionSdkQQ(5, msgs);
    }

    /** 打印日志 error */
    public static void logError(Object... msgs) {
        com.sq.sdkhotfix.log.SUnionSdkWW.SUnionSdkWW_2.SUnionSdkQQ.SUnionSdkQQ(6, msgs);
    }

    /**
     * 获取SharedPreferences
     * @param fileName 文件名
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences(String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app; the Context is taken from a
        // handler singleton, so it must be set before this call.
        return com.sq.sdkhotfix.handler.SUnionSdkQQ.SUnionSdkQQ().SUnionSdkWW.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for an empty or rejected path and on any IOException. Lines are joined with
     * "\n" and the final terminator is dropped, so "a\r\nb\n" comes back as "a\nb". Bytes are
     * decoded with the platform default charset.
     */
    public static String readFromExternalStorage(String filePath) {
        // Check if the file path is valid
        if (TextUtils.isEmpty(filePath) || isInvalidPath(filePath)) {
            logError("readFromExternalStorage Invalid file path");
            return null;
        }

        StringBuilder builder = new StringBuilder();

        try (FileInputStream inputStream = new FileInputStream(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            // The flag puts a separator only between lines, never before the first or after the
            // last.
            boolean isFirstLine = true;
            while ((line = reader.readLine()) != null) {
                if (!isFirstLine) {
                    builder.append("\n");
                }
                builder.append(line);
                isFirstLine = false;
            }
        } catch (IOException e) {
            logError("readFromExternalStorage Failed to read from external storage " + e.getMessage());
            return null;
        }

        return builder.toString();
    }

    /**
     * True for null, "" and text made only of characters Character.isWhitespace accepts, e.g. "
     * \t\n"; a non-breaking space counts as content.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    // 判断路径是否包含非法片段，避免路径穿越
    public static boolean isInvalidPath(String filePath) {
        // A plain substring test: any "..", even inside a name like "a..b", and any colon reject
        // the path. Absolute paths are not rejected.
        return filePath.contains("..") || filePath.contains(":");
    }

    /**
     * Streams the file in 8 KB chunks into an MD5 digest and returns 32 upper-case hex digits; any
     * IOException or missing algorithm yields "".
     */
    public static String calculateMd5(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            StringBuilder result = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x pads each byte to two digits and formats negative bytes as unsigned, so
                // byte -1 becomes "ff" rather than "-1".
                result.append(String.format("%02x", b));
            }
            // Callers comparing with equalsIgnoreCase, as fetchCloudPhoneFile does, accept an MD5
            // supplied in either case.
            return result.toString().toUpperCase();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取应用程序的 CPU 架构。
     *
     * @param context 上下文环境
     * @return 返回应用程序的 CPU 架构，例如 "arm64-v8a"、"armeabi-v7a" 等
     */
    public static String getCpuAbi(Context context) {
        // 获取应用程序的 ApplicationInfo
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        // 获取 nativeLibraryDir
        String nativeLibraryDir = applicationInfo.nativeLibraryDir;

        // 取最后一级目录名作为架构类型
        int lastSepIndex = nativeLibraryDir.lastIndexOf('/');
        // Takes the last path segment of nativeLibraryDir, e.g. ".../lib/arm64" gives "arm64"; a
        // path without '/' is returned whole because lastIndexOf gives -1.
        String abi = nativeLibraryDir.substring(lastSepIndex + 1);

        // Directory names starting with "arm" are replaced by the device's primary ABI from
        // Build.CPU_ABI, for example "arm64-v8a"; other names such as "x86" are returned as found.
        if (abi.startsWith("arm")) {
            abi = Build.CPU_ABI;
        }
        return abi;
    }

    /**
     * Returns null for null, empty or whitespace-only paths, so callers must check before using
     * the File.
     */
    public static File toFile(String filePath) {
        File file = null;
        if (!isBlank(filePath)) {
            file = new File(filePath);
        }
        return file;
    }

    /**
     * 关闭实现了 {@link Closeable} 的对象
     */
    public static void closeQuietly(Closeable... closeables) {
        // Null entries are skipped and IOException from close is ignored; runtime exceptions still
        // propagate, and the varargs array itself must not be null.
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // 快捷方式权限检查的返回值：0 已允许，-1 已拒绝，2 无法确定，其余为系统特有状态
    public static int checkOnVivo(@NonNull Context context) {
        // Scans the launcher favorites provider for a row whose title equals this app's label and
        // maps its shortcutPermission: 1 or 17 give -1, 16 gives 0, 18 gives 1. A matching row
        // with any other value does not end the scan, and if no row decides, the result is 2.
        android.util.Log.d("ShortcutPermissionCheck", "checkOnVIVO");
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                android.util.Log.d("ShortcutPermissionCheck", "contentResolver is null");
                return 2;
            }
            cursor = contentResolver.query(Uri.parse("content://com.bbk.launcher2.settings/favorites"),
                    null, null, null, null);
            if (cursor == null) {
                android.util.Log.d("ShortcutPermissionCheck",
                        "cursor is null (Uri : content://com.bbk.launcher2.settings/favorites)");
                return 2;
            }
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // such column; the outer catch turns that into 2.
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                android.util.Log.d("ShortcutPermissionCheck", "title by query is " + title);
                if (!TextUtils.isEmpty(title)) {
                    String appName;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // The app label is looked up again for every row with a non-empty title.
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getApplicationContext()
                                .getPackageName(), 0);
                        // A null appName never equals a title, and the "" from
                        // NameNotFoundException cannot equal the non-empty title, so both cases
                        // skip the row.
                        appName = packageInfo == null ? null
                                : packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        appName = "";
                    }
                    if (title.equals(appName)) {
                        int value = cursor.getInt(cursor.getColumnIndexOrThrow("shortcutPermission"));
                        android.util.Log.d("ShortcutPermissionCheck", "permission value is " + value);
                        if (value == 1 || value == 17) {
                            return -1;
                        }
                        if (value == 16) {
                            return 0;
                        }
                        if (value == 18) {
                            return 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing provider or column, is logged, and 2 is returned
            // after the finally block closes the cursor.
            android.util.Log.d("ShortcutPermissionCheck", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 2;
    }

    public static int checkOnMiui(@NonNull Context context) {
        android.util.Log.d("ShortcutPermissionCheck", "checkOnMIUI");
        try {
            // "appops" is the value of Context.APP_OPS_SERVICE.
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            String packageName = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow(int, int, String) is looked up by reflection and called with op code
            // 10017, this app's uid and package name.
            Object invokeResult = appOpsClass.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(appOpsManager, 10017, uid, packageName);
            if (invokeResult == null) {
                android.util.Log.d("ShortcutPermissionCheck",
                        "MIUI check permission checkOpNoThrowMethod(AppOpsManager) invoke result is null");
                return 2;
            }
            // The result is compared by its text, so an Integer 0 matches "0".
            String result = invokeResult.toString();
            android.util.Log.d("ShortcutPermissionCheck",
                    "MIUI check permission checkOpNoThrowMethod(AppOpsManager) invoke result = " + result);
            // "0" gives 0, "1" gives -1, "5" gives 1; any other mode gives 2.
            switch (result) {
                case "0":
                    return 0;
                case "1":
                    return -1;
                case "5":
                    return 1;
                default:
                    return 2;
            }
        } catch (Exception e) {
            android.util.Log.d("ShortcutPermissionCheck", e.getMessage(), e);
            return 2;
        }
    }

    public static int checkOnEmui(@NonNull Context context) {
        android.util.Log.d("ShortcutPermissionCheck", "checkOnEMUI");
        try {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // The class is found by name; on devices without it, ClassNotFoundException leads to
            // 2.
            Class<?> permissionManagerClass = Class.forName("com.huawei.hsm.permission.PermissionManager");
            Object invokeResult = permissionManagerClass.getDeclaredMethod("canSendBroadcast", Context.class, Intent.class)
                    .invoke(permissionManagerClass, context, intent);
            if (invokeResult != null) {
                // A non-Boolean result makes this cast throw ClassCastException, which the general
                // catch below turns into 2.
                boolean canSend = (Boolean) invokeResult;
                android.util.Log.d("ShortcutPermissionCheck",
                        "EMUI check permission canSendBroadcast invoke result = " + canSend);
                // true gives 0 and false gives -1; a null result falls through to 2.
                if (canSend) {
                    return 0;
                }
                return -1;
            }
            return 2;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            android.util.Log.d("ShortcutPermissionCheck", e.getMessage(), e);
            return 2;
        } catch (Exception e) {
            android.util.Log.d("ShortcutPermissionCheck", e.getMessage(), e);
            return 2;
        }
    }

    public static int checkOnOppo(@NonNull Context context) {
        android.util.Log.d("ShortcutPermissionCheck", "checkOnOPPO");
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                android.util.Log.d("ShortcutPermissionCheck", "contentResolver is null");
                return 2;
            }
            // Reads a secure settings row whose text lists packages followed by a flag.
            cursor = contentResolver.query(Uri.parse("content://settings/secure/launcher_shortcut_permission_settings"),
                    null, null, null, null);
            if (cursor == null) {
                android.util.Log.d("ShortcutPermissionCheck",
                        "cursor is null (Uri : content://settings/secure/launcher_shortcut_permission_settings)");
                return 2;
            }
            String packageName = context.getApplicationContext().getPackageName();
            // Each row's value is searched for this package name followed by ", 1" (0) or ", 0"
            // (-1), e.g. "com.example.app, 1" gives 0; if no row matches, the result is 2.
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is absent; the resulting cursor error
                // is caught below and gives 2.
                String value = cursor.getString(cursor.getColumnIndex("value"));
                android.util.Log.d("ShortcutPermissionCheck", "permission value is " + value);
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(packageName + ", 1")) {
                        return 0;
                    }
                    if (value.contains(packageName + ", 0")) {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.d("ShortcutPermissionCheck", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 2;
    }

    /**
     * Never returns null. Entries that fail to parse or parse to an empty object are skipped one
     * by one, so one bad record does not drop the others.
     */
    public static ArrayList<JSONObject> getFetchCloudPhoneFileRecords(Context context, String userId) {
        ArrayList<JSONObject> jsonArray = new ArrayList<>();

        final Collection<String> strings = SpConst.getFetchCloudPhoneFileRecordList(context, userId);
        if (strings != null && !strings.isEmpty()) {
            try {
                for (String string : strings) {
                    try {
                        final JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.length() > 0) {
                            jsonArray.add(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Newest first by "time": times 100, 300, 200 come back as 300, 200, 100. A
                // missing time reads as 0 and sorts last.
                Collections.sort(jsonArray, (o1, o2) -> {
                    long o1T = o1.optLong("time");
                    long o2T = o2.optLong("time");
                    return Long.compare(o2T, o1T);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /** 发起补丁任务 */
    public static void startPatchTask(Context mContext, String businessConfigName, PatchTaskParam patchTaskParam, OnGetPatchTaskListener onGetPatchTaskListener) {
        SUnionSdkUU sUnionSdkUU;
        // Lazy creation of the shared instance is done under the class lock so concurrent first
        // calls cannot build two instances.
        synchronized (SUnionSdkUU.class) {
            if (SUnionSdkUU.SUnionSdkQQ_3 == null) {
                SUnionSdkUU.SUnionSdkQQ_3 = new SUnionSdkUU();
            }
            sUnionSdkUU = SUnionSdkUU.SUnionSdkQQ_3;
        }

        // The caller's listener is wrapped in SUnionSdkUU.SUnionSdkWW before being passed on with
        // the context, config name and task parameters.
        com.sq.base.pub.SdkUtils(mContext, businessConfigName, patchTaskParam, new SUnionSdkUU.SUnionSdkWW(onGetPatchTaskListener));
    }

    /**
     * Returns false only for a null Application or no HotFixInfo arguments; otherwise true,
     * whatever each entry's outcome, since outcomes go only through each entry's listener.
     */
    public static boolean loadPatch(Application mApp, HotFixInfo... hotFixInfos) {
        // The shared instance holds the loaded config state that each entry reads and writes
        // below.
        SUnionSdkTT sUnionSdkTT = SUnionSdkTT.SUnionSdkQQ();
        if (mApp == null) {
            logError("application is null");
            return false;
        }
        logInfo("onCreate HotFixInfo " + Arrays.toString(hotFixInfos));
        if (hotFixInfos.length == 0) {
            logError("hotFixInfos is null");
            return false;
        }

        // Entries are processed one after another and independently: continue moves to the next
        // entry, and the per-entry catch keeps one failure from stopping the rest.
        for (HotFixInfo info : hotFixInfos) {
            String businessConfigName = info.getConfigName();
            LoadPatchConfig patchConfig = info.getLoadPatchConfig();
            IHotFixListener hotFixListener = info.getListener();

            // 基本包信息
            SdkHotFixEventCode basicsConfigCode = SdkHotFixEventCode.NO_UPDATE;
            // 热更包信息
            SdkHotFixEventCode fixConfigCode = SdkHotFixEventCode.NO_UPDATE;
            // jar
            SdkHotFixEventCode jarCode = SdkHotFixEventCode.NO_UPDATE;
            // so
            SdkHotFixEventCode soCode = SdkHotFixEventCode.NO_UPDATE;
            // 资源包
            SdkHotFixEventCode skinCode = SdkHotFixEventCode.NO_UPDATE;

            // Each stage code starts as NO_UPDATE and is overwritten as stages run, so the summary
            // text shows how far the entry got. A missing fix config, for example, reports basics
            // success, HOT_FIX_CONFIG_NOT_FOUND and NO_UPDATE for jar, so and skin.
            try {
                logInfo("onCreate loadPatch " + businessConfigName);
                if (TextUtils.isEmpty(businessConfigName)) {
                    // An empty config name ends this entry at once with HOT_FIX_FAIL and a
                    // message, before any loading.
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "configName is null");
                    continue;
                }

                // The call with the Application runs only while this flag on the shared instance
                // is false.
                if (!sUnionSdkTT.SUnionSdkEE_2) {
                    com.sq.base.pub.SdkUtils(mApp);
                }

                // 加载基本配置信息
                FixInfo mBasicsInfo = sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(mApp.getResources(),
                        sUnionSdkTT.SUnionSdkWW(businessConfigName));
                // 判断mBasicsInfo是否为空
                if (mBasicsInfo == null) {
                    String errorInfo = businessConfigName + " load basics config error";
                    logError(errorInfo);
                    // The basics config is read from app resources; without it no later stage can
                    // run, so the entry fails here.
                    basicsConfigCode = SdkHotFixEventCode.HOT_FIX_BASICS_CONFIG_FAIL;
                    com.sq.base.pub.SdkUtils(hotFixListener, basicsConfigCode, "load basics config error");
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                    continue;
                }
                basicsConfigCode = SdkHotFixEventCode.HOT_FIX_BASICS_CONFIG_SUCCESS;

                // Runs only after the basics config has loaded, and before the downloaded config
                // is read.
                com.sq.base.pub.SdkUtils(mApp, businessConfigName);

                // 加载下载的热更包配置信息
                FixInfo mFixInfo;
                // The downloaded config sits at <filesDir>/<name>/<name>.json, e.g.
                // <filesDir>/game/game.json for "game".
                String fixConfigPath = mApp.getFilesDir() + "/" + businessConfigName + "/" + businessConfigName + ".json";
                boolean isFileExist;
                if (fixConfigPath == null || fixConfigPath.trim().isEmpty()) {
                    logError("isFileExist filePath is empty or null");
                    isFileExist = false;
                } else if (isInvalidPath(fixConfigPath)) {
                    logError("isFileExist Invalid file path");
                    isFileExist = false;
                } else {
                    File file = new File(fixConfigPath);
                    // The file must exist and be readable; either failing counts as not found.
                    isFileExist = file.exists() && file.canRead();
                }
                if (!isFileExist) {
                    logError(businessConfigName + " config file is not found, path: "
                            + fixConfigPath);
                    // On this path the basics info is stored under the config name before the call
                    // with the name.
                    sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mBasicsInfo);
                    com.sq.base.pub.SdkUtils(businessConfigName);
                    // A missing downloaded config is not an error: the entry ends with NO_UPDATE,
                    // not HOT_FIX_FAIL.
                    fixConfigCode = SdkHotFixEventCode.HOT_FIX_CONFIG_NOT_FOUND;
                    com.sq.base.pub.SdkUtils(hotFixListener, fixConfigCode, "config file is not found");
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.NO_UPDATE, "noUpdate：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                    continue;
                }

                // A config file that exists but cannot be parsed gives null and fails the entry
                // with HOT_FIX_CONFIG_LOAD_FAIL after storing the basics info.
                mFixInfo = sUnionSdkTT.SUnionSdkRR.SUnionSdkWW(fixConfigPath);
                if (mFixInfo == null) {
                    sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mBasicsInfo);
                    com.sq.base.pub.SdkUtils(businessConfigName);
                    fixConfigCode = SdkHotFixEventCode.HOT_FIX_CONFIG_LOAD_FAIL;
                    com.sq.base.pub.SdkUtils(hotFixListener, fixConfigCode, "load config error");
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                    continue;
                } else if (mBasicsInfo.getSdkVersionCode() != mFixInfo.getSdkVersionCode()) {
                    logError(businessConfigName + " Fix version mismatching, clean fix update");
                    com.sq.base.pub.SdkUtils(businessConfigName);
                    fixConfigCode = SdkHotFixEventCode.HOT_FIX_CONFIG_VERSION_MISMATCH;
                    com.sq.base.pub.SdkUtils(hotFixListener, fixConfigCode, "fail：Fix version mismatching, clean fix update!");
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                    continue;
                }
                fixConfigCode = SdkHotFixEventCode.HOT_FIX_CONFIG_SUCCESS;
                // From here the accepted fix info is what is stored under the config name; it is
                // also sent as text with HOT_FIX_CONFIG_SUCCESS.
                sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mFixInfo);
                com.sq.base.pub.SdkUtils(hotFixListener, fixConfigCode, mFixInfo.toString());

                // true 时 jar 或 so 加载失败后仍继续加载资源包，false 时回退并结束本次热更
                boolean loadSkinAfterFail = patchConfig.isLoadSkinAfterFail();

                // Built from the fix's jar list, the sign class path and sign, and the jar load
                // type from the patch config; a null patch config throws, and the catch below
                // reports HOT_FIX_FAIL.
                SUnionSdkYY sUnionSdkYY = new SUnionSdkYY(mApp, businessConfigName, mFixInfo.getSdkFixJar(),
                        mFixInfo.getHotFixSignClassPath(), mFixInfo.getHotFixSign(),
                        patchConfig.getLoadJarType());
                // The jar stage's code drives the next branches: HOT_FIX_JAR_FAIL leads to
                // fallback or to the skin-after-fail path, HOT_FIX_JAR_SUCCESS stores the fix info
                // again, and HOT_FIX_JAR_NOT_FOUND turns on the ready-so check.
                jarCode = com.sq.base.pub.SdkUtils(hotFixListener);
                // 热更jar加载失败校验和回退
                if(jarCode == SdkHotFixEventCode.HOT_FIX_JAR_FAIL) {
                    // With loadSkinAfterFail, this instance's method is called and the so and skin
                    // stages still run; without it, the basics info is stored again and the entry
                    // fails.
                    if (loadSkinAfterFail) {
                        sUnionSdkYY.SUnionSdkEE();
                    } else {
                        sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mBasicsInfo);
                        com.sq.base.pub.SdkUtils(businessConfigName);
                        // The error marker call receives true with the fix version name and code.
                        com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkQQ(businessConfigName, true,
                                mFixInfo.getSdkFixVersion(), mFixInfo.getSdkFixVersionCode());
                        com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                                "basicsConfigCode=" + basicsConfigCode +
                                ",fixConfigCode=" + fixConfigCode +
                                ",jarCode=" + jarCode +
                                ",soCode=" + soCode +
                                ",skinCode=" + skinCode);
                        continue;
                    }
                }

                // After a successful jar load the fix info is stored again under the config name.
                if (jarCode == SdkHotFixEventCode.HOT_FIX_JAR_SUCCESS) {
                    sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mFixInfo);
                }

                String[] sdkFixJniLibs = mFixInfo.getSdkFixJniLibs();
                SUnionSdkOO sUnionSdkOO = new SUnionSdkOO(mApp, businessConfigName, sdkFixJniLibs);
                // With a null listener the ready-so check below is skipped and the so stage runs
                // even though no jar was found.
                boolean isJarNotFound = jarCode == SdkHotFixEventCode.HOT_FIX_JAR_NOT_FOUND;

                // 热更jar包不存在时，检查是否有准备好的so包
                if (isJarNotFound && hotFixListener != null && !hotFixListener.onLoadReadySo()) {
                    // The listener's false from onLoadReadySo marks the so stage failed before it
                    // starts, which also makes the so stage block below be skipped.
                    soCode = SdkHotFixEventCode.HOT_FIX_LOAD_READY_SO_FAIL;
                    com.sq.base.pub.SdkUtils(hotFixListener, soCode, "onLoadReadySo fail");
                    if (!loadSkinAfterFail) {
                        sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mBasicsInfo);
                        com.sq.base.pub.SdkUtils(businessConfigName);
                        com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkQQ(businessConfigName, true,
                                mFixInfo.getSdkFixVersion(), mFixInfo.getSdkFixVersionCode());
                        com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                                "basicsConfigCode=" + basicsConfigCode +
                                ",fixConfigCode=" + fixConfigCode +
                                ",jarCode=" + jarCode +
                                ",soCode=" + soCode +
                                ",skinCode=" + skinCode);
                        continue;
                    }
                    // With loadSkinAfterFail the entry skips the so stage and goes on to the skin
                    // stage after this call.
                    sUnionSdkOO.SUnionSdkWW();
                }

                // 准备好的so可用时，设置热更so或者加载so
                if (soCode != SdkHotFixEventCode.HOT_FIX_LOAD_READY_SO_FAIL) {
                    // The so stage gets isJarNotFound so it can choose between setting and loading
                    // the libraries; failures are HOT_FIX_SET_SO_FAIL or HOT_FIX_LOAD_SO_FAIL.
                    soCode = com.sq.base.pub.SdkUtils(isJarNotFound, hotFixListener);

                    // 校验和回退热更so包
                    if (soCode == SdkHotFixEventCode.HOT_FIX_SET_SO_FAIL || soCode == SdkHotFixEventCode.HOT_FIX_LOAD_SO_FAIL) {
                        // A jar already loaded is backed out when the so stage fails. Either
                        // outcome is reported, and jarCode keeps HOT_FIX_JAR_SUCCESS; the so
                        // failure alone makes the final result fail.
                        if (jarCode == SdkHotFixEventCode.HOT_FIX_JAR_SUCCESS) {
                            // 已经加载热更jar包，需要回退，还原
                            boolean isSuccess = com.sq.base.pub.SdkUtils();
                            if (!isSuccess) {
                                com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_JAR_BACK_OUT_FAIL, "back out jar in classloader fail");
                            } else {
                                com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_JAR_BACK_OUT_SUCCESS, "back out jar in classloader success");
                            }
                        }

                        // Same choice as after a jar failure: call this instance's method and go
                        // on to the skin stage, or store the basics info and end the entry with
                        // HOT_FIX_FAIL.
                        if (loadSkinAfterFail) {
                            sUnionSdkOO.SUnionSdkWW();
                        } else {
                            sUnionSdkTT.SUnionSdkRR.SUnionSdkQQ(businessConfigName, mBasicsInfo);
                            com.sq.base.pub.SdkUtils(businessConfigName);
                            com.sq.sdkhotfix.handler.SUnionSdkWW.SUnionSdkQQ().SUnionSdkQQ(businessConfigName, true,
                                    mFixInfo.getSdkFixVersion(), mFixInfo.getSdkFixVersionCode());
                            com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                                    "basicsConfigCode=" + basicsConfigCode +
                                    ",fixConfigCode=" + fixConfigCode +
                                    ",jarCode=" + jarCode +
                                    ",soCode=" + soCode +
                                    ",skinCode=" + skinCode);
                            continue;
                        }
                    }
                }

                // 热更skin包
                String businessSkinName = !TextUtils.isEmpty(mFixInfo.getSdkFixSkin()) ? mFixInfo.getSdkFixSkin() : HotFixConstants.SKIN_NAME;
                // The skin name is the fix's own value or HotFixConstants.SKIN_NAME when that is
                // empty; the skin stage gets a handler built from the shared instance, the
                // listener and the fix info.
                skinCode = new SUnionSdkII(mApp, businessConfigName, businessSkinName)
                        .SUnionSdkQQ(new com.sq.sdkhotfix.handler.SUnionSdkRR(sUnionSdkTT, hotFixListener, mFixInfo));

                // 根据jar、so和skin的状态判断最终结果，任何一个失败都算作失败
                if ((jarCode == SdkHotFixEventCode.HOT_FIX_JAR_NOT_FOUND || jarCode == SdkHotFixEventCode.HOT_FIX_JAR_SUCCESS) &&
                        (soCode == SdkHotFixEventCode.HOT_FIX_SO_NOT_FOUND || soCode == SdkHotFixEventCode.HOT_FIX_SET_SO_SUCCESS || soCode == SdkHotFixEventCode.HOT_FIX_LOAD_SO_SUCCESS) &&
                        (skinCode == SdkHotFixEventCode.HOT_FIX_SKIN_NOT_FOUND || skinCode == SdkHotFixEventCode.HOT_FIX_SKIN_SUCCESS)) {
                    // Success needs every stage to be a success or a not-found. For example jar
                    // NOT_FOUND, so HOT_FIX_SET_SO_SUCCESS and skin HOT_FIX_SKIN_NOT_FOUND
                    // succeed, while a jar failure carried on by loadSkinAfterFail ends in
                    // HOT_FIX_FAIL even if the skin loads.
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_SUCCESS, "all hot fix success：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                } else {
                    com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                            "basicsConfigCode=" + basicsConfigCode +
                            ",fixConfigCode=" + fixConfigCode +
                            ",jarCode=" + jarCode +
                            ",soCode=" + soCode +
                            ",skinCode=" + skinCode);
                }
            } catch (Throwable e) {
                // Catching Throwable also covers Errors such as those raised while loading patched
                // classes, so the entry still reports the codes reached so far and the loop goes
                // on.
                logError("loadPatch error , " + e.getMessage());
                com.sq.base.pub.SdkUtils(hotFixListener, SdkHotFixEventCode.HOT_FIX_FAIL, "fail：" +
                        "basicsConfigCode=" + basicsConfigCode +
                        ",fixConfigCode=" + fixConfigCode +
                        ",jarCode=" + jarCode +
                        ",soCode=" + soCode +
                        ",skinCode=" + skinCode +
                        ",throwableMessage=" + e.getMessage());
            }
        }
        return true;
    }


    // 替换ClassLoader的parent域
    public static void replaceParentClassLoader(ClassLoader childClassLoader, ClassLoader newParentClassLoader)
            throws IllegalAccessException {
        // 找到ClassLoader的parent域
        ClassLoader bootClassLoader = Object.class.getClassLoader(); // 获取BootClassLoader
        // The field is found by identity rather than by name: each declared ClassLoader field is
        // read on the boot loader, and the first whose value is the same object getParent returned
        // is taken.
        ClassLoader parentClassLoader = bootClassLoader.getParent();
        Field parentField = null;
        for (Field field : ClassLoader.class.getDeclaredFields()) {
            try {
                boolean accessible = field.isAccessible();
                field.setAccessible(true);
                Object object = field.get(bootClassLoader);
                // The field's previous accessibility is restored after each probe; the chosen
                // field is made accessible again before writing.
                field.setAccessible(accessible);
                if (object == parentClassLoader) {
                    parentField = field;
                    break;
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        if (parentField == null) {
            // Thrown when no declared field matches; the child loader is then left unchanged.
            throw new RuntimeException("在ClassLoader.class中没找到类型为ClassLoader的parent域");
        }

        // 替换ClassLoader的parent域
        parentField.setAccessible(true);
        // Writes the new parent straight into the child's field, so the child delegates class
        // lookups to that loader from now on.
        parentField.set(childClassLoader, newParentClassLoader);
    }

    public static <V> boolean isListEmpty(List<V> list) {
        // Treats null and size zero alike.
        return list == null || list.size() == 0;
    }


    public static void fetchCloudPhoneFile(final Context context, final JSONObject data) {
        // data carries "url", "fileName" and an optional "md5"; null or empty data only logs and
        // returns.
        if (data == null || data.length() == 0) {
            com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "fetchCloudPhoneFile, data is null");
            return;
        }

        // data 字段：url 下载链接，fileName 保存的文件名，md5 文件的 MD5 值（可选，用于校验）

        try {
            // optString returns "" for a missing key, so absent url or fileName fail the emptiness
            // check below.
            String url = data.optString("url");
            String fileName = data.optString("fileName");
            String md5 = data.optString("md5");

            // 检查必要参数
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
                com.sq.sdk.cloudgame.Log.e("FetchFileHelper", "fetchCloudPhoneFile fail, url or fileName is empty");
                return;
            }

            // 仅使用系统下载
            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    context.getPackageName());
            // fileName comes from the request data, so it is confined to the package folder under
            // Downloads before any file is touched.
            File destinationFile = new File(downloadsDir, fileName);
            // Compares canonical paths: "sub/a.apk" stays inside, while "../a.apk" resolves
            // outside the package folder and is rejected before any file is read or downloaded.
            if (!isInsideDirectory(downloadsDir, destinationFile)) {
                com.sq.sdk.cloudgame.Log.e("FetchFileHelper", "fetchCloudPhoneFile fail, invalid fileName: " + fileName);
                return;
            }

            // 检查文件是否已经存在，MD5 匹配则不再下载
            if (destinationFile.exists() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(calculateMd5(destinationFile))) {
                com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "File already exists with matching MD5: " + fileName);
                return;
            }

            // 开始系统下载
            long downloadId = startDownload(
                context,
                url,
                fileName,
                fileName,
                context.getString(R.string.unisdk_ui_fetch_file_downloading_tip)
            );

            // startDownload returns 0 when nothing was enqueued (no DownloadManager, the URL
            // already queued, a rejected name or an exception), so the wait toast appears only for
            // a real download.
            if (downloadId != 0L) {
                // toast
                SUnionSdkRR.SUnionSdkQQ(context, R.string.unisdk_toast_fetch_file_please_wait);
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so callers get no failure signal.
            com.sq.sdk.cloudgame.Log.e("FetchFileHelper", "fetchCloudPhoneFile exception: " + e.getMessage());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
     * so a sibling with the same prefix fails: base "/d/pkg" rejects "/d/pkg2/a". The base
     * directory itself also fails; an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when every byte was copied. Missing parent directories are created first
     * and an existing destination is overwritten; both streams are closed whatever happens.
     */
    public static boolean copyFile(String srcFile, String desFile) {
        boolean result = false;
        InputStream srcStream = null;
        FileOutputStream desStream = null;
        try {
            srcStream = new FileInputStream(srcFile);
            File destFileObj = new File(desFile);
            // 检查目标目录是否存在，如果不存在则创建
            if (!destFileObj.getParentFile().exists() || !destFileObj.getParentFile().isDirectory()) {
                destFileObj.getParentFile().mkdirs();
            }
            desStream = new FileOutputStream(destFileObj);

            byte[] buffer = new byte[64];
            int len = 0;
            // read returns -1 at end of stream; the > 0 test stops the loop there.
            while ((len = srcStream.read(buffer)) > 0) {
                desStream.write(buffer, 0, len);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output does not leave
            // the input open.
            if (desStream != null) {

                try {
                    desStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (srcStream != null) {

                try {
                    srcStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 检查是否已经有相同的下载任务在进行中
     * @param downloadManager 下载管理器
     * @param url 下载链接
     * @return true 如果已经有相同的下载任务正在进行
     */
    public static boolean isDownloadExists(DownloadManager downloadManager, String url) {
        // Only pending, running and paused tasks are checked, so a URL whose earlier download
        // finished or failed is queued again. Any exception, including a null url, gives false.
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            // DownloadManager status values are bit flags, so OR-ing them matches any of the three
            // states.
            query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                    | DownloadManager.STATUS_PAUSED);

            // 查询等待、进行中和暂停的下载任务
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                    if (uriIndex >= 0) {
                        String existingUrl = cursor.getString(uriIndex);
                        // Matching is exact on the request URI text; the same file under a URL
                        // that differs in any character is not seen as a duplicate.
                        if (url.equals(existingUrl)) {
                            cursor.close();
                            return true;
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            com.sq.sdk.cloudgame.Log.e("FetchFileHelper", "Error checking existing downloads: " + e.getMessage());
        }
        return false;
    }

    /**
     * 使用系统下载器下载文件
     * @param context 上下文对象
     * @param url 下载链接
     * @param fileName 保存的文件名
     * @param title 通知标题
     * @param description 通知描述
     * @return 下载ID，未开始下载时为 0
     */
    public static long startDownload(Context context, String url, String fileName, String title, String description) {
        // Returns the DownloadManager id, or 0 when nothing was enqueued, so callers use 0 as "not
        // started".
        try {
            // 获取下载管理器
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "DownloadManager is not available");
                SUnionSdkRR.SUnionSdkQQ(context, R.string.unisdk_toast_fetch_file_fail_can_not_start_downloader);
                return 0;
            }

            // 检查是否已经有相同的下载任务
            if (isDownloadExists(downloadManager, url)) {
                com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "Download task already exists for: " + url);
                return 0;
            }

            // 创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // Mobile data or Wi-Fi only, never while roaming; the request shows in the system
            // downloads UI with the given title and description.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setTitle(title)
                    .setDescription(description)
                    .setVisibleInDownloadsUi(true);

            // 根据文件扩展名设置MIME类型
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            // The extension comes from fileName, e.g. "game.apk" gives "apk"; when MimeTypeMap
            // knows no type, none is set and DownloadManager decides.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (!TextUtils.isEmpty(mimeType)) {
                request.setMimeType(mimeType);
            }

            // 设置下载路径
            File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // 如果 externalDir 已经存在，则跳过，如果未存在则创建
            if (!externalDir.exists()) {
                // The mkdirs result is ignored; a missing Downloads directory shows up later as an
                // enqueue failure, which returns 0.
                externalDir.mkdirs();
            }

            File packageDir = new File(externalDir, context.getPackageName());
            // The same containment check as in fetchCloudPhoneFile, repeated so direct callers of
            // this method get it too.
            if (!isInsideDirectory(packageDir, new File(packageDir, fileName))) {
                com.sq.sdk.cloudgame.Log.e("FetchFileHelper", "Invalid download fileName: " + fileName);
                return 0;
            }

            // The destination is Downloads/<package>/<fileName>, the same location
            // fetchCloudPhoneFile checks for an existing file with a matching MD5.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, context.getPackageName() + File.separator + fileName);

            // 注册广播接收器（如果尚未注册）
            if (downloadReceiver == null) {
                // 以 applicationContext 注册广播
                Context appContext = context.getApplicationContext();
                // 如果 appContext 为 null，则跳过注册广播
                if (appContext == null) {
                    com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "appContext is null");
                } else {
                    // Registered on the application context so the receiver is not tied to a
                    // short-lived Activity; with a null application context nothing is registered
                    // and the next call tries again, since the field stays null.
                    downloadReceiver = new FetchFileHelper.DownloadReceiver();
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    appContext.registerReceiver(downloadReceiver, filter);
                }
            }

            // 开始下载
            long downloadId = downloadManager.enqueue(request);
            com.sq.sdk.cloudgame.Log.d("FetchFileHelper", "Start system download, downloadId: " + downloadId);
            // The id is returned even when no receiver could be registered.
            return downloadId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
