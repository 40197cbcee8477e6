/*
 * Keeps a crop rectangle in bitmap pixels over the shown bitmap and lets touches move or resize
 * it. setImageBitmap resets it to the whole bitmap; onDraw maps it to the screen through
 * bitmapToView, and onTouchEvent maps touches back through that matrix's inverse, so the window
 * stays fixed on the image whatever the scaling. getCroppedImage cuts the window's pixels out of
 * the bitmap.
 */
package com.soltarex.android.GMHSS.SchoolApp.ImageCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop window over it. Dragging inside the window moves it, dragging a
 * corner resizes it. With Guidelines.ON the window is divided into thirds.
 */
public class CropImageView extends ImageView {

    public enum Guidelines { OFF, ON }

    private Guidelines guidelines = Guidelines.OFF;
    private Bitmap bitmap;
    // The crop window in bitmap pixels.
    private final RectF crop = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 = nothing, 1 = move, 2..5 = corner top-left, top-right, bottom-left, bottom-right.
    private int handle;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER makes the image matrix a uniform scale plus offset, which bitmapToView can
        // invert.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            // A null bitmap keeps the old rectangle, but drawing, touches and getCroppedImage then
            // do nothing.
            crop.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        super.setImageBitmap(bm);
    }

    /** The part of the bitmap inside the crop window, or null when no bitmap is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Rounds and clamps to the bitmap: in a 500-wide bitmap a window from 100.4 of width 399.3
        // gives left 100 and width min(399, 400) = 399. Sides are at least 1, since createBitmap
        // rejects a zero size.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(crop.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private Matrix bitmapToView() {
        Matrix m = new Matrix(getImageMatrix());
        // The padding shift turns content coordinates into view coordinates, the ones MotionEvent
        // and this canvas use.
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF(crop);
        bitmapToView().mapRect(r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Dims the four bands above, below, left and right of the mapped window, leaving the
        // window itself clear.
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // A 2 dp border and 1 dp guidelines, scaled by the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(r, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3;
                float y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consumed without a bitmap or with a matrix that has no inverse, such as a zero
        // scale.
        if (bitmap == null) {
            return false;
        }
        Matrix toView = bitmapToView();
        Matrix toBitmap = new Matrix();
        if (!toView.invert(toBitmap)) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float x = p[0], y = p[1];
        // slop is 24 dp turned into bitmap pixels by dividing by the matrix scale: at density 2
        // and an image shown at 0.5x, 48 / 0.5 = 96. min, the smallest window side, is slop capped
        // by the bitmap's shorter side.
        float slop = 24 * getResources().getDisplayMetrics().density / Math.max(toView.mapRadius(1f), 0.0001f);
        float min = Math.min(slop, Math.min(bitmap.getWidth(), bitmap.getHeight()));

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean nearLeft = Math.abs(x - crop.left) < slop, nearRight = Math.abs(x - crop.right) < slop;
                boolean nearTop = Math.abs(y - crop.top) < slop, nearBottom = Math.abs(y - crop.bottom) < slop;
                // Corners are tested first, top-left before the others, so on a window narrower
                // than twice slop the left corners win; outside the window and its corners handle
                // is 0 and moves are ignored.
                if (nearLeft && nearTop) handle = 2;
                else if (nearRight && nearTop) handle = 3;
                else if (nearLeft && nearBottom) handle = 4;
                else if (nearRight && nearBottom) handle = 5;
                else handle = crop.contains(x, y) ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == 1) {
                    // Clamped so the window stops at the bitmap's edges: with left at 10, a drag
                    // of -30 moves it by -10.
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                }
                // Each corner drags its two edges to the finger, within the bitmap and at least
                // min from the opposite edge, so the window cannot turn inside out.
                if (handle == 2 || handle == 4) crop.left = Math.max(0, Math.min(x, crop.right - min));
                if (handle == 3 || handle == 5) crop.right = Math.min(bitmap.getWidth(), Math.max(x, crop.left + min));
                if (handle == 2 || handle == 3) crop.top = Math.max(0, Math.min(y, crop.bottom - min));
                if (handle == 4 || handle == 5) crop.bottom = Math.min(bitmap.getHeight(), Math.max(y, crop.top + min));
                invalidate();
                break;
            default:
                handle = 0;
                break;
        }
        // Stored on every event, ACTION_DOWN included, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
