// Stand-in for Tencent liteav's beauty filter of the local camera (see com.tencent.trtc.TRTCCloud):
// it keeps the style and levels asked for; there are no frames to filter.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public int style;
    public float beautyLevel, whitenessLevel;

    public void setBeautyStyle(int style) {
        this.style = style;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }
}
