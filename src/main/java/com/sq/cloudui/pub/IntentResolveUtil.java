package com.sq.cloudui.pub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import logging.Logger;

public class IntentResolveUtil {

    /**
     * If not "android" system pkg, return apps default browser<br/>
     * else return null
     * @return ComponentName or null if not found
     */
    public static ComponentName findDefaultBrowser(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ComponentName componentName = intent.resolveActivity(pm);
        Logger.log("resolveDefaultBrowser", "componentName: ", componentName);
        // When no default is set, resolution yields the system's ResolverActivity in package
        // "android", which is treated here as not found.
        if (componentName!=null && !isAndroidSystemPkg(componentName)) {
            return componentName;
        }
        return null;
    }

    /**
     * if package is 'android' system package
     */
    public static boolean isAndroidSystemPkg(ComponentName component) {
        return "android".equals(component.getPackageName());
    }

    /**
     * Stricter than isAndroidSystemPkg: it also requires the class to be the platform's chooser
     * activity.
     */
    public static boolean isSystemResolveActivity(ComponentName component) {
        return "android".equals(component.getPackageName()) && "com.android.internal.app.ResolverActivity".equals(component.getClassName());
    }

    /**
     * Tries the packages in the given order and returns the first non-system component; null
     * entries are skipped, and no packages or no match gives null.
     */
    public static ComponentName resolveVailPkgUserActivity(Context context, Intent intent, String ...pkgNameSearchOrder) {

        PackageManager pm = context.getPackageManager();

        for (String pkg : pkgNameSearchOrder) {
            if (pkg != null) {
                // Mutates the caller's intent, so after the call it keeps the package of the last
                // pair tried.
                intent.setPackage(pkg);

                ComponentName componentName = intent.resolveActivity(pm);
                if (componentName == null) {
                    Logger.log("resolveVailPkgUserActivity", "pkg: "+pkg, "componentName: null");
                } else {
                    if (!isAndroidSystemPkg(componentName)) {
                        return componentName;
                    }
                    Logger.log("resolveVailPkgUserActivity", "pkg: "+pkg, "componentName: ", componentName, "ignore , is android system");
                }
            }
        }
        return  null;
    }

    /**
     * 尝试使用基本的3种模式， 逐一尝试解析出启动activity<br/>
     * 1. 默认方式过滤回来的是 android 系统的ResolveActivity<br/>
     * 2. 过滤出所有能解析http协议的app，从中选取 com.android.browser 或 com.android.chrome<br/>
     * 3. 尝试使用 com.android.browser 和 com.android.chrome<br/>
     */
    public static ComponentName tryFindDefaultBrowserOrChrome(Context context) {
        ComponentName componentName = null;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            // Step one: the default resolution, which is kept if it is a real app.
            componentName = intent.resolveActivity(pm);
            Logger.log("resolveDefaultBrowser", "componentName: ", componentName);
            if (componentName == null || isAndroidSystemPkg(componentName)) {
                Logger.log("resolveDefaultBrowser", "try to find all browser apps");
                List<ResolveInfo> infoList;
                // On API 33 and above, the ResolveInfoFlags overload of queryIntentActivities is
                // used; older versions take the int flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    infoList = pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL));
                } else {
                    infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                }
                if (infoList != null) {
                    Logger.log("resolveDefaultBrowser", "infoList: ", infoList);
                    for (ResolveInfo info : infoList) {
                        String pkg = info.activityInfo.packageName;
                        // The first listed activity from either package wins; list order comes
                        // from PackageManager.
                        if ("com.android.browser".equals(pkg) || "com.android.chrome".equals(pkg)){
                            componentName = new ComponentName(pkg, info.activityInfo.name);
                            break;
                        }
                    }
                }
            }
            // Step three runs only while componentName is null, i.e. when step one resolved
            // nothing and step two found no match; a system component from step one that step two
            // did not replace is returned as is.
            if (componentName == null) {
                Logger.log("resolveDefaultBrowser", "try to get com.android.browser or com.android.chrome");
                componentName = resolveVailPkgUserActivity(context, intent,
                        "com.android.browser",
                        "com.android.chrome"
                );
            }

        } catch (Exception e) {
            // Any failure is printed, and the method returns whatever componentName held at that
            // moment, possibly null.
            e.printStackTrace();
        }

        Logger.log("resolveDefaultBrowser", "componentName: ", componentName);
        return componentName;
    }
}
