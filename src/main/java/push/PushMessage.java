package push;

/**
 * A custom push message: its content and its extra, both JSON text.
 */
public class PushMessage {

    private final String message;
    private final String extra;

    public PushMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
