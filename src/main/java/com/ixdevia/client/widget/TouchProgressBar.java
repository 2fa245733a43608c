/*
 * Wraps an inflated ProgressBar and changes its progress as the user drags up or down. Progress is
 * kept in pixels from 0 to the view's height, and that height is also the bar's maximum. The
 * listener receives the progress as a whole percentage with the drag direction, and is told when
 * the touch ends. The height is unknown until layout, so it is read in a posted task and read
 * again on demand while it is still zero.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylara.acsdk.android.R;
import com.cylara.utils.DebugLog;

/**
 * 具有触摸上下滑动进度变化的ProgressBar
 */
public class TouchProgressBar extends FrameLayout {

    public static String TAG = "TouchProgressBar";
    public View container;
    public ProgressBar progressBar;
    public ProgressListener listener;
    /**
     * Stored in pixels, not percent, within 0 to maxHeight.
     */
    public int progress = 0;
    public float lastRawY;
    /**
     * Zero until the view has been laid out. A zero value triggers refreshMaxHeight before use.
     */
    public int maxHeight;

    public enum TouchEvent {UP, DOWN, NONE}

    public TouchProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public TouchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        container = View.inflate(context, R.layout.view_touch_progressbar, this);
        progressBar = container.findViewById(R.id.progress);
        // Posting delays this until after layout, so refreshMaxHeight reads a real height. The
        // reset to 0 runs before the maximum is read.
        this.post(new Runnable() {
            @Override
            public void run() {
                setProgressInternal(0, TouchEvent.NONE);
                refreshMaxHeight();
            }
        });

    }

    private void refreshMaxHeight() {
        maxHeight = this.getHeight();
        Log.d(TAG, "getHeight = " + maxHeight);
        // Sets the bar's maximum to the pixel height, so the stored progress and the bar share the
        // same units.
        progressBar.setMax(maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxHeight == 0) {
            refreshMaxHeight();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Sets the anchor that later MOVE events measure from.
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                TouchEvent dire;
                // Raw screen Y is used and lastRawY advances by the whole pixels applied, so any
                // fraction carries to the next MOVE. Dragging up gives a negative yo and raises progress.
                float yo = event.getRawY() - lastRawY;
                DebugLog.debug(TAG, "yo = " + yo);

                if (yo < 0) {
                    DebugLog.debug(TAG, "⬆");
                    dire = TouchEvent.UP;
                } else {
                    DebugLog.debug(TAG, "⬇");
                    dire = TouchEvent.DOWN;
                }
                // With progress 200 and yo -12.6, the cast gives -12, so progress becomes 212 and
                // lastRawY moves back by 12 pixels.
                int newProgress = progress - (int) yo;
                DebugLog.debug(TAG, "progress = " + newProgress);
                setProgressInternal(newProgress, dire);

                lastRawY += (int) yo;
                break;

        }
        // Always consumes the event, so this view receives the whole gesture.
        return true;
    }

    /**
     * Takes a percentage from 0 to 100 and reports the change with direction NONE.
     */
    public void setProgress(int progress) {
        applyProgress(progress, TouchEvent.NONE);
    }


    private void setProgressInternal(int progress, TouchEvent event) {
        Log.d(TAG, "progress == " + progress);
        // Clamps to 0..maxHeight. While maxHeight is 0, every value becomes 0.
        if (progress <= 0) {
            progress = 0;
        }
        if (progress >= maxHeight) {
            progress = maxHeight;
        }
        // An unchanged value returns early, so the listener is not called.
        if (this.progress == progress) { // exclude the same progress
            return;
        }
        this.progress = progress;
        progressBar.setProgress(this.progress);
        // Converts pixels to a whole percentage by integer division: progress 212 of 400 gives 53.
        // The zero check stops a division when maxHeight is still 0.
        int callback = progress == 0 ? 0 : 100 * this.progress / maxHeight;
        Log.d(TAG, "callback == " + callback);

        if (listener != null) {
            listener.onProgressChanged(callback, event);
        }
    }

    public void setProgressChangeListener(ProgressListener listener) {
        this.listener = listener;
    }


    /**
     * Turns a percentage into pixels: 50 with maxHeight 400 gives 200. If the height is still
     * unknown, the work is posted until after layout.
     */
    public void applyProgress(final int progress, final TouchEvent event) {
        if (maxHeight == 0) {
            this.post(() -> {
                refreshMaxHeight();
                setProgressInternal((int) ((progress / 100f) * maxHeight), event);
            });
        } else {
            setProgressInternal((int) ((progress / 100f) * maxHeight), event);
        }
    }


    public interface ProgressListener {

        /**
         * Called on ACTION_UP and ACTION_CANCEL.
         */
        void onTouchEnd();

        /**
         * progress is a percentage from 0 to 100. event is UP or DOWN for drags and NONE for
         * changes made through code.
         */
        void onProgressChanged(int progress, TouchEvent event);

    }
}
