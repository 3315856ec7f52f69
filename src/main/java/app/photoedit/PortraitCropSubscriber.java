/*
 * Adapts an event-bus Action to PortraitCutPhotoEditActivity.onCropEvent for the bound activity.
 */
package app.photoedit;

import com.baidu.newapp.photo.ui.PortraitCutPhotoEditActivity;
import com.baidu.searchbox.bdeventbus.Action;

import crop.CropEvent;

public final class PortraitCropSubscriber implements Action {

    public final PortraitCutPhotoEditActivity activity;

    public PortraitCropSubscriber(PortraitCutPhotoEditActivity portraitCutPhotoEditActivity) {
        this.activity = portraitCutPhotoEditActivity;
    }

    @Override
    public final void call(Object obj) {
        // Events that are not CropEvent throw ClassCastException at this cast.
        PortraitCutPhotoEditActivity.onCropEvent(this.activity, (CropEvent) obj);
    }
}
