// Stand-in for Flutter's messenger between the app and the page's Dart code (the Flutter engine
// is not served here): it keeps each channel's handler; calls carry no bytes, no codec runs.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** The handler of the calls on channel (null takes it off). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
