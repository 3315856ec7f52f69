/*
 * Adapts an event-bus Action to PortraitCutPhotoEditActivity.onToggleConfigChanged, handing it
 * each ToggleConfig.
 */
package app.photoedit;

import com.baidu.newapp.photo.ui.PortraitCutPhotoEditActivity;
import com.baidu.searchbox.bdeventbus.Action;

import photoedit.ToggleConfig;

public final class PortraitSaveSubscriber implements Action {

    public final PortraitCutPhotoEditActivity activity;

    public PortraitSaveSubscriber(PortraitCutPhotoEditActivity portraitCutPhotoEditActivity) {
        this.activity = portraitCutPhotoEditActivity;
    }

    @Override
    public final void call(Object obj) {
        // Payloads that are not ToggleConfig throw ClassCastException at this cast.
        PortraitCutPhotoEditActivity.onToggleConfigChanged(this.activity, (ToggleConfig) obj);
    }
}
