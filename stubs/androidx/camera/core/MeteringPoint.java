// Stand-in for CameraX's MeteringPoint (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

public class MeteringPoint {
    public final float x;
    public final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
