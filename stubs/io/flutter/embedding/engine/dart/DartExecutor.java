// Stand-in for the engine's Dart side (the Flutter engine is not served here): no Dart runs, so
// a page's calls come from whoever plays the page (a test) through invokeFromDart; they reach the
// handler set on their channel, and a channel with none answers "not implemented".
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> mHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        mHandlers.put(channel, handler);
    }

    /** The page calls the app on channel. */
    public void invokeFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = mHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
