package com.sq.cloudui.pub;

import android.content.Context;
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
}
