// Stand-in for CameraX's MeteringPointFactory (CameraX is not served here; see
// ProcessCameraProvider): the stand-in camera focuses on every point alike.
package androidx.camera.core;

public class MeteringPointFactory {
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
