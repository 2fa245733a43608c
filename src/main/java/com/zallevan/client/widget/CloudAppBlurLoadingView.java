package com.zallevan.client.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * What the player shows while a phone opens: the phone's last screen behind the progress.
 */
public class CloudAppBlurLoadingView extends FrameLayout {

    private final ImageView mThumb;

    public CloudAppBlurLoadingView(Context context) {
        super(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The picture at path, a phone's saved screenshot. */
    public void setScreenThumb(String path) {
        setScreenThumb(BitmapFactory.decodeFile(path));
    }

    public void setScreenThumb(Bitmap bitmap) {
        mThumb.setImageBitmap(bitmap);
    }
}
