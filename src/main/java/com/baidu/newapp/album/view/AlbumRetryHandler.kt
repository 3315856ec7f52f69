/*
 * Forwards a retry to the listener only when an adapter exists and it still reports
 * canSelectMore().
 */
package com.baidu.newapp.album.view

import kotlin.jvm.functions.Function0

internal class AlbumRetryHandler(private val albumView: AlbumView) : Function0<Unit> {
    override fun invoke() {
        albumView.mAdapter?.let {
            if (it.canSelectMore()) {
                albumView.listener?.onRetry()
            }
        }
    }
}
