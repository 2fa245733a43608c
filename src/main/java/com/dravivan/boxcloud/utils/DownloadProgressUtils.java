package com.dravivan.boxcloud.utils;

import android.widget.ProgressBar;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv={1, 0, 3}, d1={"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0007\u00a8\u0006\n"}, d2={"Lcom/dravivan/boxcloud/utils/DownloadProgressUtils;", "", "()V", "calcProgressToView", "", "progressBar", "Landroid/widget/ProgressBar;", "offset", "", "total", "app_release"}, k=1, mv={1, 4, 0})
public final class DownloadProgressUtils {
    public static final DownloadProgressUtils INSTANCE = new DownloadProgressUtils();

    @JvmStatic
    public static final void calcProgressToView(@NotNull ProgressBar progressBar, long offset, long total) {
        Intrinsics.checkNotNullParameter(progressBar, "progressBar");
        progressBar.setProgress((int) ((((float) offset) / ((float) total)) * progressBar.getMax()));
    }
}
