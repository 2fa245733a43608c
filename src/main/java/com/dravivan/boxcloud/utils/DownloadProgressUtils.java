/*
 * Sets a ProgressBar to offset/total scaled to the bar's max; for example, 250 of 1000 on a max of
 * 100 gives 25.
 */
package com.dravivan.boxcloud.utils;

import android.widget.ProgressBar;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DownloadProgressUtils {
    public static final DownloadProgressUtils INSTANCE = new DownloadProgressUtils();

    @JvmStatic
    public static final void calcProgressToView(@NotNull ProgressBar progressBar, long offset, long total) {
        Intrinsics.checkNotNullParameter(progressBar, "progressBar");
        // With total 0 the float division yields NaN or infinity, which the int cast turns into 0
        // or Integer.MAX_VALUE.
        progressBar.setProgress((int) ((((float) offset) / ((float) total)) * progressBar.getMax()));
    }
}
