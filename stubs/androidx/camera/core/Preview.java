// Stand-in for CameraX's Preview (CameraX is not served here; see ProcessCameraProvider): the
// stand-in camera shows nothing on the surface it is given.
package androidx.camera.core;

public class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
