/*
 * Adapts an event-bus Action to PortraitCutPhotoEditActivity.onPortraitResult, binding the
 * activity that receives each PortraitResultEvent.
 */
package app.photoedit;

import com.baidu.newapp.photo.ui.PortraitCutPhotoEditActivity;
import com.baidu.searchbox.bdeventbus.Action;

import portrait.PortraitResultEvent;

public final class PortraitResultSubscriber implements Action {

    public final PortraitCutPhotoEditActivity activity;

    public PortraitResultSubscriber(PortraitCutPhotoEditActivity portraitCutPhotoEditActivity) {
        this.activity = portraitCutPhotoEditActivity;
    }

    @Override
    public final void call(Object obj) {
        // Events of any other type throw ClassCastException at this cast.
        PortraitCutPhotoEditActivity.onPortraitResult(this.activity, (PortraitResultEvent) obj);
    }
}
