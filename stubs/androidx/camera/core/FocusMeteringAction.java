// Stand-in for CameraX's FocusMeteringAction (CameraX is not served here; see
// ProcessCameraProvider): the point to focus on.
package androidx.camera.core;

public class FocusMeteringAction {
    public final MeteringPoint point;

    FocusMeteringAction(MeteringPoint point) {
        this.point = point;
    }

    public static class Builder {
        private final MeteringPoint mPoint;

        public Builder(MeteringPoint point) {
            mPoint = point;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(mPoint);
        }
    }
}
