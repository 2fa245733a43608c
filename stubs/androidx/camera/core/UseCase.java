// Stand-in for CameraX's UseCase (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

public abstract class UseCase {
}
