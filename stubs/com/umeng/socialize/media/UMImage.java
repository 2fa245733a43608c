// Stand-in for Umeng social sharing (com.umeng.socialize), which no registry serves and which
// hands a share to the QQ and WeChat apps: a plain stand-in, the picture of a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
