/*
 * Pages are built on demand. instantiateItem makes a zoomable photo view and has Fresco load the
 * picture scaled to the screen. It adds the view to the pager and returns the view itself as the
 * page key, which isViewFromObject compares and destroyItem removes. Load results go to a
 * PreviewImageListener and taps to a PreviewClickListener, both given this adapter.
 */
package album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.newapp.album.interfaces.model.ImageStruct;
import com.baidu.searchbox.picture.component.HugePhotoDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import picture.ScreenSizeHelper;

/**
 * The pages of the album preview screen: one large photo view a picture. A tap on a page goes to
 * the callback (the screen shows or hides its bars).
 */
public class PreviewFragment extends PagerAdapter {
    public Activity activity;
    public List<ImageStruct> images;
    /**
     * Not set by the constructor; it stays null until assigned.
     */
    public PreviewCallback callback;
    /** {width, height} of the screen, read when a picture has loaded. */
    public int[] screenSize = ScreenSizeHelper.getScreenSize();

    public PreviewFragment(Activity activity, List<ImageStruct> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HugePhotoDraweeView photoView = new HugePhotoDraweeView(activity);
        ImageStruct image = images.get(position);
        // Uses screenSize as it was read when this adapter was made. ResizeOptions lets Fresco
        // decode a picture larger than the screen at a reduced size, so a 4000×3000 photo is not
        // held in memory at full size.
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(image.uri)
                .setResizeOptions(new ResizeOptions(screenSize[0], screenSize[1]));
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setControllerListener(new PreviewImageListener(this, photoView))
                .build();
        photoView.setController(controller);
        photoView.setOnClickListener(new PreviewClickListener(this));
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    /** A page's picture has been decoded and set. */
    public void onBitmapLoaded(HugePhotoDraweeView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
