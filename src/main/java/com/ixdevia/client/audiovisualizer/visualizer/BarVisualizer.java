package com.ixdevia.client.audiovisualizer.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The player's audio bars, placed by the player screen at its bottom; it is given no audio to draw. */
public class BarVisualizer extends View {
    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
