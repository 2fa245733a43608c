// Stand-in for CameraX (androidx.camera, not served here), the camera device of a phone, which
// Robolectric has not: one back camera with a flash unit (torch on/off) and zoom from 1x to 4x.
// It shows no preview; the frames it "sees" are those handed to captureFrame (a luminance
// plane, as a YUV_420_888 frame's Y plane), which go to the analysis use cases bound to a
// started lifecycle.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.ImageFormat;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private static final float MAX_ZOOM = 4f;

    private final Map<UseCase, LifecycleOwner> mBound = new LinkedHashMap<>();
    private final MutableLiveData<Integer> mTorch = new MutableLiveData<>(0);
    private final MutableLiveData<ZoomState> mZoom = new MutableLiveData<>(zoom(1f));
    private final BackCamera mCamera = new BackCamera();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return done(INSTANCE);
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            mBound.put(useCase, owner);
        }
        return mCamera;
    }

    public synchronized void unbindAll() {
        mBound.clear();
        mTorch.postValue(0);
    }

    /** What the lens sees: a width x height luminance frame for the started analysis use cases. */
    public void captureFrame(int width, int height, byte[] luminance) {
        Map<UseCase, LifecycleOwner> bound;
        synchronized (this) {
            bound = new LinkedHashMap<>(mBound);
        }
        for (Map.Entry<UseCase, LifecycleOwner> entry : bound.entrySet()) {
            if (entry.getKey() instanceof ImageAnalysis
                    && entry.getValue().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                ((ImageAnalysis) entry.getKey()).deliver(frame(width, height, luminance.clone()));
            }
        }
    }

    private static ImageProxy frame(int width, int height, byte[] luminance) {
        return new ImageProxy() {
            @Override
            public void close() {
            }

            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{() -> ByteBuffer.wrap(luminance)};
            }
        };
    }

    private static <T> ListenableFuture<T> done(T value) {
        return CallbackToFutureAdapter.getFuture(completer -> completer.set(value));
    }

    private static ZoomState zoom(float ratio) {
        float clamped = Math.max(1f, Math.min(MAX_ZOOM, ratio));
        return new ZoomState() {
            @Override
            public float getZoomRatio() {
                return clamped;
            }

            @Override
            public float getMaxZoomRatio() {
                return MAX_ZOOM;
            }

            @Override
            public float getMinZoomRatio() {
                return 1f;
            }

            @Override
            public float getLinearZoom() {
                return (clamped - 1f) / (MAX_ZOOM - 1f);
            }
        };
    }

    private class BackCamera implements Camera, CameraControl, CameraInfo {
        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            mTorch.setValue(torch ? 1 : 0);
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            mZoom.setValue(zoom(ratio));
            return done(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return setZoomRatio(1f + linearZoom * (MAX_ZOOM - 1f));
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return done(null);
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return mTorch;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return mZoom;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }
    }
}
