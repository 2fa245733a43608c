package core;

import com.ixdevia.client.api.SQClient;

/** The player session's state: its TRTC room (-1: none), the cloud phone's box id, the SDK's callback (xc.LiveController sets it). */
public final class Session {
    public static int roomId = -1;
    public static String boxId;
    public static SQClient.Callback callback;

    public static String getBoxId() {
        return boxId;
    }

    public static SQClient.Callback getCallback() {
        return callback;
    }
}
