// Stand-in for JPush's custom message (the push service is not served here): its content and
// extra, as a push would deliver them.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
