// Stand-in for CameraX's ImageProxy (CameraX is not served here; see ProcessCameraProvider): a
// camera frame.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    /** an android.graphics.ImageFormat */
    int getFormat();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
