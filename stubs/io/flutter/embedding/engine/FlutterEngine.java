// Stand-in for the Flutter engine (not served here, and not rebuilt): it runs no Dart, it only
// has a renderer and the Dart side's messenger.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {

    private final FlutterRenderer mRenderer = new FlutterRenderer();
    private final DartExecutor mDartExecutor = new DartExecutor();

    public FlutterRenderer getRenderer() {
        return mRenderer;
    }

    public DartExecutor getDartExecutor() {
        return mDartExecutor;
    }
}
