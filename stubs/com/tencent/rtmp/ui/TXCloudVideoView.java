// Stand-in for Tencent liteav's video view (see com.tencent.trtc.TRTCCloud): a plain FrameLayout
// that a user's video would be drawn in; the stand-in draws none.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
