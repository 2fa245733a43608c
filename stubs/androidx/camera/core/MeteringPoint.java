// Stand-in for CameraX's MeteringPoint (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

public class MeteringPoint {
}
