// Stand-in for Flutter's renderer (the Flutter engine is not served here): it draws nothing, so
// it has no picture of the page.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

public class FlutterRenderer {

    public Bitmap getBitmap() {
        return null;
    }
}
