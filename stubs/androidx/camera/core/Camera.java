// Stand-in for CameraX's Camera (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
