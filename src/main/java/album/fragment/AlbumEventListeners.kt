/*
 * Three bus actions. Each holds the album fragment and passes its one event type to the matching
 * handler from AlbumFragment's companion, which is called as an extension on that fragment.
 */
package album.fragment

import album.fragment.AlbumFragment.Companion.handleBottomImageRemoved
import album.fragment.AlbumFragment.Companion.handlePreviewSelect
import album.fragment.AlbumFragment.Companion.handleUploadRequired
import cameraevent.GallerySavedEvent
import com.baidu.searchbox.bdeventbus.Action
import events.BottomImageRemovedEvent
import events.SelectionChangedEvent

/** The album's bus events, each handed to the fragment's handler. */
internal class BottomImageRemovedListener(private val fragment: AlbumFragment) : Action<BottomImageRemovedEvent> {
    /**
     * Removal of a bottom image goes to handleBottomImageRemoved.
     */
    override fun call(event: BottomImageRemovedEvent) = fragment.handleBottomImageRemoved(event)
}

/** A photo taken on the camera reached the device's pictures. */
internal class EditTouchListener(private val fragment: AlbumFragment) : Action<GallerySavedEvent> {
    override fun call(event: GallerySavedEvent) = fragment.handleUploadRequired(event)
}

/** A picture picked or dropped on the preview screen. */
internal class ChatFragment(private val fragment: AlbumFragment) : Action<SelectionChangedEvent> {
    /**
     * Preview selections go to handlePreviewSelect.
     */
    override fun call(event: SelectionChangedEvent) = fragment.handlePreviewSelect(event)
}
