// Stand-in for Tencent TRTC's definitions (see TRTCCloud): the room a user enters and the video
// encoder's settings.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId, roomId;
        public String userId, userSig;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution, videoFps, videoBitrate, videoResolutionMode;
    }
}
