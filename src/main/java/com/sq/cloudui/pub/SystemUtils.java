package com.sq.cloudui.pub;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

public class SystemUtils {

    /** Shows the app's icon (the manifest's android:icon). */
    public static void applyAppIcon(ImageView imageView) {
        Context context = imageView.getContext();
        imageView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    }

    /** Shows the app's name (the manifest's android:label). */
    public static void applyAppName(TextView textView) {
        Context context = textView.getContext();
        textView.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static void killApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /** Puts text on the clipboard, without a word to the user. */
    public static void copyClipboardSilent(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
