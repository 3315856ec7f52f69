/*
 * Handles a tap on an album image cell. Invalid images are ignored. In checkbox mode, a tap on an
 * enabled cell builds an Intent to LocalPhotoPreviewActivity carrying the current selection and
 * limits and hands it to the adapter's IntentCallback, while a disabled cell at most shows a limit
 * toast. Without checkboxes, the tap replaces the whole selection with this one image and reports
 * it to the SelectionListener.
 */
package album;

import android.content.Intent;
import android.view.View;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.newapp.album.activity.LocalPhotoPreviewActivity;
import com.baidu.newapp.album.interfaces.model.ImageStruct;

import appcontext.AppContextHolder;
import util.ImageValidator;

/**
 * Internal listener to handle image click event
 */
public class ImageClickListener implements View.OnClickListener {

    /**
     * outer reference
     */
    public AlbumImageAdapter selector;

    /**
     * image model
     */
    public ImageStruct image;

    /**
     * image holder
     */
    public ImageViewHolder holder;

    /**
     * item position
     */
    public int position;

    /**
     * Constructor
     *
     * @param selector outer reference
     * @param image    image model
     * @param holder   image holder
     * @param position item position
     */
    public ImageClickListener(AlbumImageAdapter selector, ImageStruct image, ImageViewHolder holder,
                       int position) {
        // The position is captured at bind time and sent unchanged as the "position" extra.
        this.selector = selector;
        this.image = image;
        this.holder = holder;
        this.position = position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {

        if (!ImageValidator.isValid(image)) {
            return;
        }

        if (selector.showCheckboxes) {
            // A visible unableShadow marks a cell that cannot be picked, so the tap never opens
            // the preview.
            if (holder.unableShadow.getVisibility() == View.VISIBLE) {
                // The toast appears only when a limit accounts for the block: single mode with any
                // image already chosen, or a selection size equal to config.initialized, e.g. 9 of
                // 9; other blocked cells return silently.
                if (selector.config.isSupportSingle && selector.selectedImages.size() > 0
                    || selector.selectedImages.size() == selector.config.initialized) {
                    UniversalToast.makeText(AppContextHolder.getAppContext(),
                        String.format(selector.activity.getString(2132216176),
                            selector.config.initialized)).show();
                }
                return;
            }
            Intent intent = new Intent(selector.activity, LocalPhotoPreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("from", "album");
            intent.putExtra("isSupportSingle", selector.config.isSupportSingle);
            intent.putExtra("maxSelectCount", selector.config.initialized);
            intent.putParcelableArrayListExtra("selectedImages", selector.selectedImages);
            intent.putExtra("from_type", selector.spanCount);
            intent.putExtra("agent_multiple_images_upload", selector.config.isAgentMultipleImagesUpload);
            intent.putExtra("passedSelectCount", selector.countLoadingSelected());
            // Without an IntentCallback nothing is launched; this listener never starts the
            // Activity itself.
            if (selector.clickListener != null) {
                selector.clickListener.onIntent(intent);
            }
        } else {
            // previousAction is passed as 0, and the reported count is always 1 here.
            selector.selectedImages.clear();
            selector.selectedImages.add(image);
            if (selector.selectionListener != null) {
                selector.selectionListener.onImageSelected(selector.selectedImages.size(), 0,
                    image);
            }
        }
    }
}
