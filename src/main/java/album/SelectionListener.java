package album;

import com.baidu.newapp.album.interfaces.model.ImageStruct;

/**
 * callback to notify when album images are confirmed or selected
 */
public interface SelectionListener {
    /**
     * on confirmation click
     */
    void onConfirm();

    /**
     * called when an image is selected
     */
    void onImageSelected(int currentSelected, int previousAction, ImageStruct image);
}
