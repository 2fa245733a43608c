package event;

import android.os.Handler;

/**
 * Hands the player widgets' events (5000…5011, with their value) and the TRTC room's to the player
 * screen, through the handler its PlayerFragment sets.
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private Handler handler;

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void dispatch(int code, Object value) {
        if (handler != null) {
            handler.obtainMessage(code, value).sendToTarget();
        }
    }
}
