/*
 * Calls onShow on the AlbumView's listener, doing nothing when no listener is set.
 */
package com.baidu.newapp.album.view

internal class HideBottomAction(private val albumView: AlbumView) : Function0<Unit> {
    override fun invoke() {
        albumView.listener?.onShow()
    }
}
