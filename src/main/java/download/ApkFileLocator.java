package download;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/** Where an app's downloaded package lies: apk/<package name>.apk in the app's cache folder. */
public class ApkFileLocator {

    private static final ApkFileLocator INSTANCE = new ApkFileLocator();

    public static ApkFileLocator getInstance() {
        return INSTANCE;
    }

    public File getApkFile(String packageName) {
        File cache = Utils.getApp().getExternalCacheDir();
        return new File(new File(cache != null ? cache : Utils.getApp().getCacheDir(), "apk"), packageName + ".apk");
    }
}
