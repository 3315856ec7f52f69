/*
 * Handles the final image of a Fresco load in the preview. A static bitmap becomes a zoomable
 * PhotoSource on the HugePhotoDraweeView, tuned as small or large against the screen, and
 * PreviewFragment.onBitmapLoaded is then called. A QImage result switches the view to dynamic,
 * non-zoomable, fit-center display. Other results are left alone.
 */
package album;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.baidu.searchbox.picture.component.HugePhotoDraweeView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import com.facebook.imagepipeline.image.CloseableBitmap;
import image.QImage;
import picture.PhotoSource;
import picture.ScreenSizeHelper;

public class PreviewImageListener extends BaseControllerListener {
    public PreviewFragment owner;
    public HugePhotoDraweeView photoView;
    public PreviewImageListener(PreviewFragment fragment, HugePhotoDraweeView hpdrv) {
        owner = fragment;
        photoView = hpdrv;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        if (imageInfo instanceof CloseableBitmap) {
            photoView.setIsDynamicBitmap(false);
            photoView.setZoomEnabled(true);
            Bitmap bitmap = ((CloseableBitmap) imageInfo).getUnderlyingBitmap();
            // Re-read on each load and stored on the fragment.
            owner.screenSize = ScreenSizeHelper.getScreenSize();
            PhotoSource source = PhotoSource.fromBitmap(bitmap);
            // Both sides are compared with screenSize[0], e.g. with 1080 there a 1000 x 1500
            // bitmap counts as large.
            if (bitmap.getWidth() < owner.screenSize[0] && bitmap.getHeight() < owner.screenSize[0]) {
                source.forSmallImage();
            } else {
                source.forLargeImage();
            }
            photoView.setImage(source);
            owner.onBitmapLoaded(photoView, bitmap);
        } else if (imageInfo instanceof QImage) {
            photoView.setIsDynamicBitmap(true);
            photoView.setZoomEnabled(false);
            ((GenericDraweeHierarchy)photoView.getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }
}
