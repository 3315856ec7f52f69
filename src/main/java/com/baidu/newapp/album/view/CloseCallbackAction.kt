/*
 * Forwards a close to the owner's album callback as onCollapse; nothing happens while
 * mAlbumCallback is null.
 */
package com.baidu.newapp.album.view

internal class CloseCallbackAction(private val owner: AlbumFloatView) : Function0<Unit> {

    override fun invoke() {
        owner.mAlbumCallback?.onCollapse()
    }
}
