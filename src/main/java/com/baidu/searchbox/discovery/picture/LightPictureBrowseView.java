/*
 * Builds each browser page entirely in its constructor: a Fresco picture view filling a
 * FrameLayout, which becomes the inherited rootView, with the item's url also kept as the
 * inherited imageUrl. Taps and long presses on the frame are routed to the listener and the
 * provider.
 */
package com.baidu.searchbox.discovery.picture;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.picture.component.BaseBrowseView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import browsemodel.PictureItem;

/**
 * One page of the light picture browser: the picture, fitted to the screen. A tap goes to the page's
 * listener, a long press to the browse page.
 */
public class LightPictureBrowseView extends BaseBrowseView {
    /** What the browse page answers its pages. */
    public interface PageStateProvider {
        boolean isCurrentPosition(int pos);

        boolean onLongClick(View view);

        boolean matchesSource(String... types);
    }

    public final PictureItem item;

    public LightPictureBrowseView(Context context, PictureItem item, BrowseListener listener, PageStateProvider provider) {
        this.item = item;
        this.imageUrl = item.url;
        SimpleDraweeView picture = new SimpleDraweeView(context);
        // FIT_CENTER shows the whole picture at its aspect ratio, centred; a 2000×1000 picture in
        // a 1080-wide view is drawn 1080×540.
        picture.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        picture.setImageURI(Uri.parse(item.url));
        FrameLayout root = new FrameLayout(context);
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSingleTap(this);
            }
        });
        // With no provider the long press returns false and is not consumed; a null listener
        // likewise leaves taps ignored.
        root.setOnLongClickListener(v -> provider != null && provider.onLongClick(v));
        rootView = root;
    }

    /** Starts the page's video; a picture page has none. */
    public void startPlay() {
    }
}
