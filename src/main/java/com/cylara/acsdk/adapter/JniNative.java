/*
 * Loads the SDK's native libraries and holds lazily created native objects: one Cipher and two
 * KeyStores. StreamSdkW(Context, File) loads the vfs library, has a VFS load ABI-specific
 * libraries, and then loads the SDK libraries by name. If any of that fails, it falls back to
 * copying the libraries into a private directory and loading each one by path. StreamSdkW() must
 * follow a successful load, because it registers the native classes.
 */
package com.cylara.acsdk.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.cylara.acsdk.codec.JniCodec;
import com.cylara.acsdk.gles.EglRender;
import com.cylara.acsdk.vfs.VFS;
import com.cylara.utils.Log;
import com.cylara.utils.StreamSdkF;
import com.cylara.utils.FileUtils;

import java.io.File;
import java.security.KeyStore;

import javax.crypto.Cipher;

public final class JniNative {
    private static Cipher cipher;

    public static Cipher StreamSdkE() {
        // Created on the first call and reused afterwards.
        if (null == cipher)
            cipher = nativeCipher();
        return cipher;
    }

    private static native Cipher nativeCipher();

    private static KeyStore keyStore;

    private static KeyStore keyStoreSecure;

    private static native KeyStore wssKeyStore(boolean ex);

    public static KeyStore StreamSdkQ(boolean ex) {
        // Both stores are fetched together whenever either one is missing, so the pair always
        // comes from the same refresh; ex picks which one is returned.
        if (null == keyStore || null == keyStoreSecure) {
            keyStore = wssKeyStore(false);
            keyStoreSecure = wssKeyStore(true);
        }

        return ex ? keyStoreSecure : keyStore;
    }

    public static KeyStore StreamSdkR() {
        return StreamSdkQ(false);
    }

    public static native void nativeClassInit();

    private static String[] libraryNames() {
        return new String[]{
                "acsdk-framework", "acsdk-consumer", "acsdk-shared",
                "acsplayer"
        };
    }

    public static void StreamSdkW(Context context, File pkg) {
        Log.info("JniNative", "nativeLibraryDir=" + context.getApplicationInfo().nativeLibraryDir);
        Log.info("JniNative", "CPU_ABI=" + Build.CPU_ABI + "," + Build.VERSION.SDK_INT
                + "; getLibCpuAbi=" + com.cylara.utils.AbiUtils.getLibCpuAbi());
        // Loaded outside the try, so a failure here propagates to the caller instead of reaching
        // fallbackLoad.
        System.loadLibrary("vfs");
        try {
            VFS vfs = createVfs(context, pkg);
            // The VFS library paths are prefixed by the ABI folder; for example, a prefix of
            // arm64-v8a gives arm64-v8a/libyuv.so.
            vfs.load(vfsLibs(com.cylara.utils.AbiUtils.getLibCpuAbi()));
            vfs.clear();

            for (String it : libraryNames()) {
                System.loadLibrary(it);
            }
        } catch (Throwable t) {
            // Any Throwable, including an UnsatisfiedLinkError from loadLibrary, switches to
            // fallbackLoad.
            Log.error("JniNative", t.toString());
            t.printStackTrace();
            fallbackLoad(context, pkg);
        }
    }

    private static void fallbackLoad(Context context, File pkg) {
        // getDir with mode 0 (MODE_PRIVATE) gives the app's private lib directory, which is
        // emptied first so that no files from an earlier run remain.
        File dir = context.getDir("lib", 0);
        com.cylara.utils.DirUtils.emptyDir(context, dir);

        ApplicationInfo ai = context.getApplicationInfo();
        for (String it : new File(ai.nativeLibraryDir).list()) {
            // Every file in the installed native library directory is copied in, and the VFS
            // libraries are then picked into the same directory, so all of them load from one
            // place.
            FileUtils.copyToDir(new File(ai.nativeLibraryDir, it), dir);
        }

        VFS vfs = createVfs(context, pkg);
        vfs.pick(vfsLibs(com.cylara.utils.AbiUtils.getLibCpuAbi()), dir);
        vfs.clear();

        // System.load takes absolute paths, and libraries load in array order: yuv, openssl and
        // opus come before the acsdk libraries.
        for (String it : defaultLibs()) {
            System.load(new File(dir, it).getPath());
        }
    }

    public static void StreamSdkW() {
        // Must run after the libraries are loaded, since these are native calls;
        // AcsPlayer.StreamSdkQ() then registers the player-side classes.
        nativeClassInit();
        AcsPlayer.StreamSdkQ();
        JniCodec.nativeClassInit();
        EglRender.nativeClassInit();
    }

    public static native void nativeInit(String sysinfo, String device);

    public static native void nativeDeinit();

    /** Loads the SDK's libraries (the readable API's way; StreamSdkW loads them through the VFS). */
    public static void loadLibrary() {
        // Only the four SDK libraries are loaded by name; yuv, openssl and opus are not loaded
        // here.
        for (String it : libraryNames()) {
            System.loadLibrary(it);
        }
    }

    public static void native_init(String rootpath, String cacheDir) {
        nativeInit(rootpath, cacheDir);
    }

    public static native void native_debug(String serial);

    public static void native_deinit() {
        nativeDeinit();
    }

    public static native void nativeRelease();

    private static native byte[] nativeGenfp(String pkg, String sn);

    public static String StreamSdkQ(String pkg, String sn) {
        // StreamSdkF.StreamSdkQ turns the native byte result into a String.
        return StreamSdkF.StreamSdkQ(nativeGenfp(pkg, sn));
    }

    private static String[] vfsLibs(String prefix) {
        return new String[]{
                prefix + "/libyuv.so",
                prefix + "/libopenssl.so",
                prefix + "/libopus.so"
        };
    }

    private static String[] defaultLibs() {
        return new String[]{
                "libyuv.so",
                "libopenssl.so",
                "libopus.so",
                "libacsdk-framework.so",
                "libacsdk-consumer.so",
                "libacsdk-shared.so",
                "libacsplayer.so"
        };
    }

    private static VFS createVfs(Context context, File pkg) {
        // A null or missing pkg falls back to the built-in VFS_DAT data for the current ABI;
        // otherwise the given package file is opened.
        return (pkg == null || !pkg.exists()) ?
                new VFS(context, com.cylara.utils.AbiUtils.getLibCpuAbi(), VFS.VFS_DAT)
                : new VFS(context, pkg);
    }


}
