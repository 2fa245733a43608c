// Stand-in for CameraX's CameraSelector (CameraX is not served here; see ProcessCameraProvider):
// the stand-in device has one camera, which every selector picks.
package androidx.camera.core;

public class CameraSelector {
    public static class Builder {
        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
