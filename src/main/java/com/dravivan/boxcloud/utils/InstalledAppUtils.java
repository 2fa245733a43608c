/*
 * Installs the APK that the locator returns for a package; when there is no such file, it shows a
 * dialog saying the package was deleted and must be downloaded again. Only the dialog's positive
 * button changes anything. It stores state 4 on the package's record, resets the progress bar to
 * the download label at 0, and calls back so the caller can refresh.
 */
package com.dravivan.boxcloud.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.dravivan.baselibrary.widget.MixTextProgressBar;
import com.dravivan.boxcloud.R;

import java.io.File;

import record.AppRecord;

import record.AppRecordStore;

import download.ApkFileLocator;

public class InstalledAppUtils {

    public static void installed(Context context,final MixTextProgressBar progressBar, String packageName, CallBack callBack) {
        File apkFile = ApkFileLocator.getInstance().getApkFile(packageName);

        // A null result and a path with no file on disk both lead to the dialog.
        if (apkFile != null && apkFile.exists()) {
            AppUtils.installApp(ApkFileLocator.getInstance().getApkFile(packageName));
        } else {
            new MaterialDialog.Builder(context)
                    .title(R.string.warm_tip)
                    .content("安装包已被删除，请重新下载")
                    .positiveText("确定")
                    .onPositive((dialog, which) -> {
                        // Store state 4 for this package's record and reset the button
                        AppRecord recordBean = new AppRecord();
                        recordBean.setState(4);
                        AppRecordStore.update(recordBean, packageName);
                        progressBar.setText("下载");
                        progressBar.setProgress(0);
                        callBack.refresh();
                    })
                    .show();
        }
    }
    public interface CallBack{
        void refresh();
    }
}
