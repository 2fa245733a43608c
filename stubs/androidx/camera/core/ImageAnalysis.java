// Stand-in for CameraX's ImageAnalysis (CameraX is not served here; see ProcessCameraProvider):
// hands the frames of the camera it is bound to to its analyzer, on the analyzer's executor.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor mExecutor;
    private Analyzer mAnalyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        mExecutor = executor;
        mAnalyzer = analyzer;
    }

    /** A frame from the camera: the analyzer gets it, and closes it. */
    public void deliver(ImageProxy image) {
        Analyzer analyzer = mAnalyzer;
        if (analyzer == null) {
            image.close();
        } else {
            mExecutor.execute(() -> analyzer.analyze(image));
        }
    }

    public static class Builder {
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetAspectRatio(int ratio) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
