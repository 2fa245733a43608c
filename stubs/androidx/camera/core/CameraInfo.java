// Stand-in for CameraX's CameraInfo (CameraX is not served here; see ProcessCameraProvider).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    /** 1 while the torch is on, else 0. */
    LiveData<Integer> getTorchState();

    LiveData<ZoomState> getZoomState();

    boolean hasFlashUnit();
}
