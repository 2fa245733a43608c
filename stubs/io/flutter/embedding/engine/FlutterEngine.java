// Stand-in for the Flutter engine (not served here, and not rebuilt): it runs no Dart, it only
// has a renderer.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterEngine {

    private final FlutterRenderer mRenderer = new FlutterRenderer();

    public FlutterRenderer getRenderer() {
        return mRenderer;
    }
}
