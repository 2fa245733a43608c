package com.sq.cloudui.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cylara.utils.AppContext;
import com.sq.cloudui.CloudUISdk;
import com.sq.cloudui.pub.ActivityKit;
import com.sq.cloudui.pub.ContextHolder;
import com.sq.cloudui.pub.Dialogs;
import com.sq.cloudui.saas.SaasAssistant;
import com.sq.cloudui.ui.lang.LanguageManager;
import com.sq.cloudui.ui.permission.PermissionUiModule;
import com.sq.cloudui.util.LanguageUitls;

/**
 * The sq Application. The app context and the activity tracker come first, then the language,
 * the SaaS profile that the screens read, and the cloud UI, which loads its config.
 */
public class SQApplication extends Application {

    private static SQApplication sInstance;

    public static SQApplication getAppContext() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageManager.attachMultiContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextHolder.init(this);
        AppContext.init(this);
        com.sq.cloud.pay.util.ContextHolder.getInstance().init(this);
        registerActivityLifecycleCallbacks(ActivityKit.getInstance());
        LanguageUitls.initMultiFramework(this);
        LanguageManager.initApplyLanguage(this);
        SaasAssistant.init();
        Dialogs.init(this);
        PermissionUiModule.init(this, isDebug());
        CloudUISdk.getInstance().init(this);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
