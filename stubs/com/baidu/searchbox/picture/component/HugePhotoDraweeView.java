/*
 * Stand-in for the host picture component's large-photo view: a drawee view that shows the decoded
 * picture it is given (no tiling or pinch zoom here; the flags are kept). A picture set with setImage is
 * drawn fitted into the view (inside it, or covering it for the minimum scale type 2); currentMatrix maps
 * the picture's pixels to the view, and a subclass takes touches first through handleTouchEvent.
 */
package com.baidu.searchbox.picture.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

import picture.PhotoSource;

public class HugePhotoDraweeView extends SimpleDraweeView {
    private boolean dynamicBitmap;
    private boolean zoomEnabled;
    private PhotoSource source;
    private int minimumScaleType = 1;
    /** The picture's pixels to the view's, as last drawn. */
    private final Matrix currentMatrix = new Matrix();

    public HugePhotoDraweeView(Context context) {
        super(context);
    }

    public HugePhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDynamicBitmap(boolean dynamic) {
        this.dynamicBitmap = dynamic;
    }

    public boolean isDynamicBitmap() {
        return dynamicBitmap;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setImage(PhotoSource source) {
        this.source = source;
        invalidate();
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        invalidate();
    }

    public int getMinimumScaleType() {
        return minimumScaleType;
    }

    /** Whether a picture has been set (its place in the view is known). */
    public boolean isReady() {
        return source != null && source.getBitmap() != null;
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    /** A subclass's own handling of a touch; true when it took it. */
    protected boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = source == null ? null : source.getBitmap();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        float sx = (float) getWidth() / bitmap.getWidth();
        float sy = (float) getHeight() / bitmap.getHeight();
        float scale = minimumScaleType == 2 ? Math.max(sx, sy) : Math.min(sx, sy);
        currentMatrix.setScale(scale, scale);
        currentMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, currentMatrix, null);
    }

    public PhotoSource getImage() {
        return source;
    }
}
