/*
 * Keeps one matrix mapping the drawable into the view, rebuilt by resetMatrix whenever the
 * drawable or size changes. onTouchEvent passes each event to a ScaleGestureDetector, whose
 * listener scales the matrix about the pinch focus, and otherwise pans it by the tracked finger's
 * movement. Each change ends in keepImageInView, which shifts the matrix until the image covers
 * the view again and hands it to ImageView; getZoomedRect reads that image matrix back.
 */
package com.dorderix.cody.view.lib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with two fingers and move with one. The image always covers the
 * whole view: at zoom 1 it is scaled to fill the view (centre crop), and it is never moved so far
 * that an edge of the view shows no image. getZoomedRect() tells which part of the image is in
 * view.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound for mZoom, which multiplies the cover scale.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix;
    private ScaleGestureDetector mScaleDetector;
    /** Extra zoom over the cover scale, from 1 to MAX_ZOOM. */
    private float mZoom = 1f;
    private float mLastX;
    private float mLastY;
    /**
     * Finger that drives panning, or INVALID_POINTER_ID between gestures; mLastX and mLastY hold
     * its last position in view pixels.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMatrix = new Matrix();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // MATRIX makes ImageView draw with whatever matrix setImageMatrix gives it.
        setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    /**
     * The part of the drawable in view, as fractions of its width and height (0 to 1).
     */
    public RectF getZoomedRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return new RectF(0f, 0f, 1f, 1f);
        }
        // Inverting maps view pixels to drawable pixels: a 1000×500 drawable in a 500×500 view
        // sits at x offset -250, so the corners map to (250,0) and (750,500), giving (0.25, 0,
        // 0.75, 1).
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] points = {0f, 0f, getWidth(), getHeight()};
        inverse.mapPoints(points);
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        return new RectF(clamp(points[0] / w), clamp(points[1] / h), clamp(points[2] / w),
                clamp(points[3] / h));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMatrix == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so isInProgress below already reflects this one.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                // Keeps a scrolling parent from stealing the drag until UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // During a pinch only the scale moves the image, but the position still updates so
                // panning afterwards starts without a jump.
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepImageInView();
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // The finger that stays is at index 1 if index 0 lifted, else at index 0.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /** Scales the drawable to cover the view and centres it; the extra zoom goes back to 1. */
    private void resetMatrix() {
        if (mMatrix == null) {
            // called from the ImageView constructor, before this class has set its fields
            return;
        }
        mZoom = 1f;
        mMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            float scale = coverScale(drawable);
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private float coverScale(Drawable drawable) {
        // The larger ratio makes both sides fill the view: for a 1000×500 drawable in a 500×500
        // view, max(0.5, 1) is 1 and the width overflows.
        return Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
    }

    /** Moves the image back so that it covers the whole view. */
    private void keepImageInView() {
        // Needs a drawable; it is called only from touch handling, after that has checked one is
        // set. With the cover scale and mZoom of at least 1 the image is at least view-sized, so
        // each axis can gap on one side only: an image spanning -600 to 400 in a 500-wide view
        // gets dx = 100.
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        float dx = 0f;
        float dy = 0f;
        if (bounds.left > 0f) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top > 0f) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // The accumulated zoom is clamped and the step recomputed to match: at mZoom 3.5 a
            // factor of 1.5 gives 5.25, clamped to 4, so the applied factor is 4/3.5 ≈ 1.14.
            float newZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
            factor = newZoom / mZoom;
            mZoom = newZoom;
            // Scaling about the focus keeps the point between the fingers still on screen.
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepImageInView();
            return true;
        }
    }
}
