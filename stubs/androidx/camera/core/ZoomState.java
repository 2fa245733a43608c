// Stand-in for CameraX's ZoomState (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
