/*
 * Lays out one child, shown rotated by a whole-degree angle. The angle comes from the angle XML
 * attribute or from setAngle. onMeasure sizes this view to hold the rotated child. onLayout
 * centres the child and rebuilds the rotation matrix. dispatchDraw rotates the canvas around the
 * centre, and dispatchTouchEvent maps each touch through the matrix while the children handle it.
 * Only the first child is measured, laid out and rotated.
 */
package com.ixdevia.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cylara.acsdk.android.R;
import com.cylara.utils.DebugLog;

public class RotationLayout extends ViewGroup {
    public static String TAG = "RotationLayout";

    /**
     * Holds a rotation by +angle around the view centre. It stays identity until the first
     * onLayout.
     */
    public final Matrix matrix = new Matrix();
    public final Rect clipRect = new Rect();
    public final RectF rect = new RectF();
    public final RectF rotatedRect = new RectF();

    public int angle;
    /**
     * Scratch buffers reused on every touch event.
     */
    public final float srcPoints[] = new float[2];
    public final float dstPoints[] = new float[2];

    /**
     * Set by setAngle and cleared once onLayout has rebuilt the matrix.
     */
    public boolean needsLayout = true;

    public RotationLayout(Context context) {
        this(context, null);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.RotationLayout);
        angle = attributes.getInt(R.styleable.RotationLayout_angle, 0);
        attributes.recycle();

        setWillNotDraw(false);
    }


    private Double getAngleInRadians() {
        // Degrees to radians, for example 90 gives π/2.
        return angle * 2 * Math.PI / 360;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The negative angle makes a positive value rotate the children counter-clockwise on
        // screen.
        canvas.rotate(-angle, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        srcPoints[0] = event.getX();
        srcPoints[1] = event.getY();
        // The matrix rotates by +angle, the opposite of the drawing rotation, so the touch lands
        // in the child's unrotated coordinates. The original location is put back afterwards so
        // callers further up see it unchanged.
        matrix.mapPoints(dstPoints, srcPoints);
        event.setLocation(dstPoints[0], dstPoints[1]);
        boolean result = super.dispatchTouchEvent(event);
        event.setLocation(srcPoints[0], srcPoints[1]);
        return result;
    }

    public int getAngle() {
        return angle;
    }

    public View getView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // Redraws the whole view whenever a child region is invalidated, so the rotated output
        // refreshes in full.
        invalidate();
        return super.invalidateChildInParent(location, dirty);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        // The matrix is rebuilt only after an angle change or a bounds change.
        if (needsLayout || changed) {

            RectF rect = this.rect;
            rect.set(0, 0, w, h);
            RectF rotatedRect = this.rotatedRect;
            matrix.setRotate(angle, rect.centerX(), rect.centerY());
            matrix.mapRect(rotatedRect, rect);
            rotatedRect.round(clipRect);

            needsLayout = false;
        }

        View view = getView();
        if (view != null) {
            // The child is centred. When it is larger than this view, the offsets go negative and
            // it overhangs equally on both sides.
            int offsetLeft = (w - view.getMeasuredWidth()) / 2;
            int offsetTop = (h - view.getMeasuredHeight()) / 2;
            view.layout(offsetLeft, offsetTop, offsetLeft + view.getMeasuredWidth(), offsetTop + view.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        View view = getView();
        if (view != null) {
            // For 90 or 270 degrees, the child is measured with the width and height specs
            // swapped, and the measured size is swapped back. A 300x100 child at angle 90 asks for
            // 100x300. Because the value goes through abs, -90 is handled too.
            if (Math.abs(angle % 180) == 90) {
                measureChild(view, heightSpec, widthSpec);
                setMeasuredDimension(
                        resolveSize(view.getMeasuredHeight(), widthSpec),
                        resolveSize(view.getMeasuredWidth(), heightSpec));
            } else if (Math.abs(angle % 180) == 0) {
                // At multiples of 180 the bounding box equals the child's own size.
                measureChild(view, widthSpec, heightSpec);
                setMeasuredDimension(
                        resolveSize(view.getMeasuredWidth(), widthSpec),
                        resolveSize(view.getMeasuredHeight(), heightSpec));
            } else {
                // We measure the view in unspecified mode to obtain its natural
                // size, which we will in turn use to compute the size of the
                // bounding box required to hold the rotated view.
                measureChild(view, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Width of the bounding box is w·|cos|+h·|sin| and height is w·|sin|+h·|cos|. A
                // 100x50 child at 45 degrees gives ceil(150·0.7071)=107 for both.
                int radius = (int) Math.ceil(view.getMeasuredWidth() * Math.abs(StrictMath.cos(getAngleInRadians())) +
                        view.getMeasuredHeight() * Math.abs(Math.sin(getAngleInRadians())));
                int diam = (int) Math.ceil(view.getMeasuredWidth() * Math.abs(Math.sin(getAngleInRadians())) +
                        view.getMeasuredHeight() * Math.abs(StrictMath.cos(getAngleInRadians())));
                setMeasuredDimension(resolveSize(radius, widthSpec), resolveSize(diam, heightSpec));
            }
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setAngle(int angle) {
        DebugLog.debug(TAG, angle + "");
        // Setting the same angle again does nothing. A change forces a new matrix, a new measure
        // and a redraw.
        if (this.angle != angle) {
            this.angle = angle;
            needsLayout = true;
            requestLayout();
            invalidate();
        }
    }
}
