// Stand-in for CameraX's MeteringPointFactory (CameraX is not served here; see
// ProcessCameraProvider): a point on the preview is the point metered.
package androidx.camera.core;

public class MeteringPointFactory {
    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x, y);
    }
}
