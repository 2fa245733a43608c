package core;

/** The default-mode widgets' name for event.EventDispatcher. */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void post(int code, Object value) {
        event.EventDispatcher.getInstance().dispatch(code, value);
    }
}
