/*
 * Stand-in for the host picture component's large-photo view: a drawee view that shows the decoded
 * picture it is given (no tiling or pinch zoom here; the flags are kept).
 */
package com.baidu.searchbox.picture.component;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import picture.PhotoSource;

public class HugePhotoDraweeView extends SimpleDraweeView {
    private boolean dynamicBitmap;
    private boolean zoomEnabled;
    private PhotoSource source;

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
    }

    public PhotoSource getImage() {
        return source;
    }
}
