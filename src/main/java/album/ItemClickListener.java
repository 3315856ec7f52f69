package album;

import android.view.View;

import com.baidu.newapp.album.interfaces.model.ImageStruct;

/**
 * Internal listener to handle image item click
 */
public final class ItemClickListener implements View.OnClickListener {

    /**
     * outer reference
     */
    public final AlbumImageAdapter selector;

    /**
     * image model
     */
    public final ImageStruct image;

    /**
     * image holder
     */
    public final ImageViewHolder holder;

    /**
     * Constructor
     *
     * @param selector outer reference
     * @param image    image model
     * @param holder   image holder
     */
    public ItemClickListener(AlbumImageAdapter selector, ImageStruct image, ImageViewHolder holder) {
        this.selector = selector;
        this.image = image;
        this.holder = holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(View v) {
        // Passes the image captured at construction, not one read from the holder at click time,
        // plus the clicked view, to the adapter's static handler.
        AlbumImageAdapter.toggleSelectionOf(selector, image, holder, v);
    }
}
